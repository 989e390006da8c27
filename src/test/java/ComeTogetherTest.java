/*
 * Tests launch the application through its main method, take the newest frame and find the start
 * button, stop button and drawing panel by their BorderLayout positions. Each test calls start
 * first, and the After method clicks stop if it is enabled and then disposes of the frame.
 * Playback is detected by polling every mixer's source lines for a running DataLine. The picture
 * is checked by painting the panel offscreen and comparing one pixel with Beatles.jpg.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Runs the window as main builds it, from the project root, with stubs/asound.conf as the sound card.
 */
public class ComeTogetherTest
{
  private ComeTogether frame;
  private JButton startButton, stoppButton;

  private void start ()
  {
    ComeTogether.main (new String[0]);
    Frame[] frames = Frame.getFrames ();
    // The frame that main opens is taken to be the last entry of Frame.getFrames, so the cast
    // fails if another frame was opened after it.
    frame = (ComeTogether) frames[frames.length - 1];
    startButton = (JButton) part (BorderLayout.NORTH);
    stoppButton = (JButton) part (BorderLayout.SOUTH);
  }

  private Component part (String where)
  {
    return ((BorderLayout) frame.getContentPane ().getLayout ()).getLayoutComponent (where);
  }

  private static void click (JButton button) throws Exception
  {
    // invokeAndWait runs the click on the event dispatch thread and returns only after its
    // listeners finish.
    SwingUtilities.invokeAndWait (() -> button.doClick ());
  }

  // A clip's line runs from its first write until it is stopped or played out, so this waits up to millis for it.
  private static boolean lineRunning (long millis) throws Exception
  {
    long end = System.currentTimeMillis () + millis;
    // The do-while checks the lines at least once, so lineRunning (0) tests the current state
    // without waiting.
    do
    {
      for (Mixer.Info info : AudioSystem.getMixerInfo ())
        for (Line line : AudioSystem.getMixer (info).getSourceLines ())
          if (line instanceof DataLine && ((DataLine) line).isRunning ())
            return true;
      Thread.sleep (10);
    }
    while (System.currentTimeMillis () < end);
    return false;
  }

  @After
  public void close () throws Exception
  {
    // This stops a track still playing, so its running line cannot make lineRunning succeed in the
    // next test.
    if (stoppButton.isEnabled ())
      click (stoppButton);
    frame.dispose ();
  }

  @Test
  public void startShowsWindowWithPicture () throws Exception
  {
    start ();
    assertEquals ("ComeTogether", frame.getTitle ());
    assertTrue (startButton.isEnabled ());
    assertFalse (stoppButton.isEnabled ());

    ComeTogether.ZeichenPanel panel = (ComeTogether.ZeichenPanel) part (BorderLayout.CENTER);
    MediaTracker tracker = new MediaTracker (panel);
    tracker.addImage (panel.bild, 0);
    // The wait allows up to five seconds for the image to load; a timeout is not reported and
    // would show up as a pixel mismatch.
    tracker.waitForID (0, 5000);
    BufferedImage painted = new BufferedImage (panel.getWidth (), panel.getHeight (), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait (() ->
    {
      Graphics g = painted.getGraphics ();
      panel.paint (g);
      g.dispose ();
    });
    // The pixels match when the panel draws the image unscaled at its origin.
    assertEquals (ImageIO.read (new File ("Beatles.jpg")).getRGB (10, 10), painted.getRGB (10, 10));
  }

  @Test
  public void startPlaysTrack () throws Exception
  {
    start ();
    click (startButton);
    assertTrue ("a line plays", lineRunning (2000));
    assertFalse (startButton.isEnabled ());
    assertTrue (stoppButton.isEnabled ());
  }

  @Test
  public void stoppStopsTrack () throws Exception
  {
    start ();
    click (startButton);
    assertTrue ("a line plays", lineRunning (2000));
    click (stoppButton);
    // With no time allowed, the stop click must have halted the line before invokeAndWait
    // returned.
    assertFalse ("no line plays", lineRunning (0));
    assertFalse (stoppButton.isEnabled ());
    assertTrue (startButton.isEnabled ());
  }
}
