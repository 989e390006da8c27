import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Acts as the listener for both buttons; actionPerformed tells them apart by event source.
 */
public class ComeTogether extends JFrame implements ActionListener
{
  //Zugriff auf die Bildschirmfläche und den Ton:
  private Image      bild;
  private AudioClip  track;

  //die Bedienelemente:
  private JButton  startButton,
                   stoppButton;
  private JPanel   bildFlaeche;

  //Speicherort der Tonspur
  private String  soundDatei;
  private URL     codeBase;

  //Routine, um den Namen der Tonspur festzulegen:
  private final void initSoundDatei()
  {
    //noch ohne Pfadangabe, relativ zum Arbeitsverzeichnis
    soundDatei = "ComeTogether.au";
  }

  public ComeTogether (String titel)
  {
    super (titel);
    initSoundDatei(); //Beschaffung des Klanges für diese Anwendung
   
    //Regelung des End-Verhaltens:
    setDefaultCloseOperation (EXIT_ON_CLOSE);

    //Bestimmung der Fläche eines Fensters mit Titelleiste:
    setSize(315, 190);
   
    //Reihenfolge der Komponentenanordnung:
    Container content = getContentPane();
    content.setLayout (new BorderLayout ());
   
    //Laden und Anzeigen eines Bildes
    bild = Toolkit.getDefaultToolkit().getImage ("Beatles.jpg");   
   
    //Beschriftung der Schaltflächen:
    startButton = new JButton ("Start");
    content.add (startButton, BorderLayout.NORTH);
    // Start stays disabled until codeBase has been set further down, so a click cannot come before
    // it.
    startButton.setEnabled (false);     //Sound-Track muss erst noch geladen werden
    startButton.addActionListener (this);
   
    bildFlaeche = new ZeichenPanel (this, bild);
    content.add (bildFlaeche, BorderLayout.CENTER);
   
    stoppButton = new JButton ("Stopp");
    content.add (stoppButton, BorderLayout.SOUTH);
    stoppButton.setEnabled (false);
    stoppButton.addActionListener (this);
   
    //Und jetzt darf auch er sichtbar werden:
    setVisible(true);
   
    //Basisverzeichnis für den Klang: das aktuelle Arbeitsverzeichnis
    try
    { codeBase = new URL ("file:" + System.getProperty ("user.dir") + "/");
    }
    catch (MalformedURLException exp)
    { System.err.println (exp.getMessage ());
    }
   
    //Der Sound kann losgehen:
    startButton.setEnabled (true);
  }


  public void actionPerformed (ActionEvent e)      //Zum Standard-Gerüst gehörende Methode
  {
    Object obj = e.getSource ();
    if (obj == startButton)
    {
      //Start-Schaltfläche und Stopp-Schaltfläche umschalten:
      startButton.setEnabled (false);
     
      try
      {
        // Relative to codeBase, so the clip is looked up in the working directory. If codeBase
        // stayed null after a malformed URL, this throws MalformedURLException and track stays
        // unset.
        URL soundURL = new URL (codeBase, soundDatei);
        // A new clip is created on every Start click, replacing the previous one.
        track = Applet.newAudioClip (soundURL);
      }
      catch (MalformedURLException exp)
      { System.err.println (exp.getMessage ());
      }
   
      //Start:
      track.play();
     
      // Only one of the two buttons is ever enabled, so stop() is reached only after play().
      stoppButton.setEnabled (true);
    }
    if (obj == stoppButton)
    {
      //Schaltflächen umschalten:
      stoppButton.setEnabled (false);
     
      //Stopp:
      track.stop();
     
      startButton.setEnabled (true);
    }
  }


  //Hauptprogramm zum Test der Klasse
  public static void main (String[] args)
  {
    new ComeTogether ("ComeTogether");
  }


  //Klasse für Bildschirmfläche
  static class ZeichenPanel extends JPanel
  {
    Image bild;
    final ComeTogether owner;
    public void paintComponent (Graphics g)
    {
      super.paintComponent (g);
     
      // Passing this as ImageObserver repaints the panel as the asynchronously loaded image
      // arrives; drawing starts at the top-left corner, without scaling.
      g.drawImage (bild, 0, 0, this);
    }
   
    //Konstruktor des inneren Panels:
    public ZeichenPanel (ComeTogether owner, Image bild)
    {
      this.owner = owner;
      this.bild = bild;
    }
  }
}
