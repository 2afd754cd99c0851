/*
 * Plays the game end to end through SketchHarness, so each test starts a fresh sketch on its own
 * copy of data/ in a JUnit temporary folder, optionally overriding settings.txt or
 * HighscoreSpreadsheet.csv first. Key taps go through the sketch's own key handlers and frames.
 * The assertions then read public sketch fields and the files the sketch wrote. start() stores the
 * harness and its sketch in fields, and stop() after each test ends the sketch so the next test
 * can open a new one.
 */
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_Q;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_TAB;
import static java.awt.event.KeyEvent.VK_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test for each of the game's jobs, played by keys on the running sketch. */
public class GameJobsTest {
  /**
   * Five descending entries whose lowest is 1000, so a score from one early crash is expected to
   * stay off the table.
   */
  static final String SCORES = "5000,AAA\n4000,BBB\n3000,CCC\n2000,DDD\n1000,EEE\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  SketchHarness h;
  SketchHarness.Sketch s;

  /**
   * Arguments come in pairs of file name and full contents; with none, the files copied from data/
   * are used unchanged.
   */
  SketchHarness start(String... fileThenLines) throws Exception {
    h = new SketchHarness(tmp.getRoot(), fileThenLines).start();
    s = h.sketch;
    return h;
  }

  @After
  public void stop() {
    // Guards the case where start() threw before assigning h.
    if (h != null)
      h.stop();
  }

  @Test
  public void startReadsSettingsAndShowsTheMenuWithMusic() throws Exception {
    // settings.txt holds music volume, sounds volume and fullscreen flag, one per line; each
    // highscore line is "score,name".
    start("settings.txt", "3\n4\nfalse\n", "HighscoreSpreadsheet.csv", "90,XYZ\n80,B\n70,C\n60,D\n50,E\n");
    assertEquals(800, s.width);
    assertEquals(600, s.height);
    assertEquals(3, s.musicVolume);
    assertEquals(4, s.soundsVolume);
    assertFalse(s.fullscreenActive);
    assertEquals(1, s.gameStateNum);
    assertTrue(s.menuMusic.isLooping());
    assertEquals(Arrays.asList(90, 80, 70, 60, 50), s.scoreList);
    assertEquals("XYZ", s.nameList.get(0));
  }

  @Test
  public void escOnTheMenuExits() throws Exception {
    start();
    // A press alone triggers the exit; the test then polls exited instead of counting frames.
    h.post(processing.event.KeyEvent.PRESS, VK_ESCAPE);
    h.waitFor("exit", () -> s.exited);
  }

  @Test
  public void optionsChangeVolumesWhichAreAppliedAndSaved() throws Exception {
    start();
    // Options open on the music row: Left lowers it from 7 to 6, Down moves to sounds, Right
    // raises it from 7 to 8.
    h.tap(VK_TAB);
    assertTrue(s.optionsShow);
    h.tap(VK_LEFT);
    h.tap(VK_DOWN);
    h.tap(VK_RIGHT);
    h.frames(2);
    assertEquals(6, s.musicVolume);
    assertEquals(8, s.soundsVolume);
    // The expected gains follow 2 dB per step below 10: music 6 gives (6 - 10) * 2 = -8, sounds 8
    // gives -4.
    assertEquals(-8, s.menuMusic.getGain(), 0.01);
    assertEquals(-4, s.deathSFX.getGain(), 0.01);
    // Inside options Esc closes the panel rather than exiting, and closing is when settings.txt is
    // rewritten.
    h.tap(VK_ESCAPE);
    assertFalse(s.optionsShow);
    assertFalse(s.exited);
    assertEquals(Arrays.asList("6", "8", "false"), h.lines("settings.txt"));
  }

  @Test
  public void fullscreenIsFlippedAndSaved() throws Exception {
    start();
    h.tap(VK_TAB);
    // Three Downs from the music row reach the fullscreen row, which Enter toggles.
    for (int i = 0; i < 3; i++)
      h.tap(VK_DOWN);
    h.tap(VK_ENTER);
    assertTrue(s.fullscreenActive);
    assertTrue(s.initialFullscreenActive != s.fullscreenActive);
    // Closing options with Tab also saves, giving the untouched volumes 7, 7 and the new flag.
    h.tap(VK_TAB);
    assertEquals(Arrays.asList("7", "7", "true"), h.lines("settings.txt"));
  }

  @Test
  public void resetScoresAsksFirstAndEscCancels() throws Exception {
    start("HighscoreSpreadsheet.csv", "9,ZZZ\n8,ZZZ\n7,ZZZ\n6,ZZZ\n5,ZZZ\n");
    h.tap(VK_TAB);
    h.tap(VK_DOWN);
    h.tap(VK_DOWN);
    // Two Downs reach the reset row; Space only raises the confirmation, and Esc below leaves the
    // file as it was.
    h.tap(VK_SPACE);
    assertTrue(s.areYouSureShow);
    h.tap(VK_ESCAPE);
    assertFalse(s.areYouSureShow);
    assertTrue(s.optionsShow);
    assertEquals("9,ZZZ", h.lines("HighscoreSpreadsheet.csv").get(0));
    // The first Space reopens the prompt and the second confirms, copying
    // defaultHighscoreSpreadsheet.csv over the table.
    h.tap(VK_SPACE);
    h.tap(VK_SPACE);
    assertFalse(s.areYouSureShow);
    assertEquals(h.lines("defaultHighscoreSpreadsheet.csv"), h.lines("HighscoreSpreadsheet.csv"));
    assertEquals(Arrays.asList(5000, 4000, 3000, 2000, 1000), s.scoreList);
  }

  @Test
  public void creditsShowAndEscClosesThem() throws Exception {
    start();
    h.tap(VK_TAB);
    // Up from the first options row lands on the credits row.
    h.tap(VK_UP);
    h.tap(VK_SPACE);
    assertTrue(s.creditsShow);
    h.tap(VK_ESCAPE);
    assertFalse(s.creditsShow);
    assertTrue(s.optionsShow);
    assertFalse(s.exited);
  }

  @Test
  public void spaceLeadsThroughTheControlsScreenIntoPlayWithTheNextTrack() throws Exception {
    start();
    h.tap(VK_SPACE);
    assertTrue(s.gameStart);
    // After Space the sketch reaches the controls screen (state 2) on its own, stopping the menu
    // music.
    h.waitFor("the controls screen", () -> s.gameStateNum == 2);
    assertFalse(s.menuMusic.isPlaying());
    // A second Space sets state 3 at once, but gamePlaying turns true only later, so it is polled.
    h.tap(VK_SPACE);
    assertEquals(3, s.gameStateNum);
    h.waitFor("play", () -> s.gamePlaying);
    h.frames(2);
    assertEquals(0, s.cyclerNum);
    assertTrue(s.song0.isPlaying());
  }

  @Test
  public void playTurnsSwapsColourScoresAndPassesTheFirstRing() throws Exception {
    start();
    h.play();
    h.hold(VK_LEFT, 4);
    float turned = s.rot;
    // Holding Left increases rot and holding Right decreases it.
    assertTrue(turned > 0);
    h.hold(VK_RIGHT, 4);
    assertTrue(s.rot < turned);
    h.tap(VK_SPACE);
    assertFalse(s.isShipOrange);
    h.waitFor("the first ring to pass", () -> s.obstaclePassed);
    assertFalse(s.playerDied);
    assertEquals(1, s.obstaclesPassedNum);
    h.waitFor("score", () -> s.scoreFinal >= 200);
    // The expected scores are whole hundreds.
    assertEquals(0, s.scoreFinal % 100);
  }

  @Test
  public void tabPausesAndEscReturnsToTheMenu() throws Exception {
    start();
    h.play();
    h.tap(VK_TAB);
    assertTrue(s.pause);
    float distance = s.distanceArray1[0];
    int score = s.scoreFinal;
    // While paused, the first ring's distance and the score must not change over 35 frames.
    h.frames(35);
    assertEquals(distance, s.distanceArray1[0], 0);
    assertEquals(score, s.scoreFinal);
    h.tap(VK_TAB);
    assertFalse(s.pause);
    h.frames(2);
    // Once resumed, the ring's distance shrinks as it approaches.
    assertTrue(s.distanceArray1[0] < distance);
    h.tap(VK_TAB);
    // Tab pauses again, and from the pause Esc returns to the menu, where the menu music starts a
    // couple of frames later.
    h.tap(VK_ESCAPE);
    assertEquals(1, s.gameStateNum);
    assertFalse(s.song0.isPlaying());
    h.frames(2);
    assertTrue(s.menuMusic.isPlaying());
    assertFalse(s.exited);
  }

  @Test
  public void qCyclesThroughTheSixTracks() throws Exception {
    start();
    h.play();
    h.tap(VK_Q);
    assertEquals(1, s.cyclerNum);
    assertTrue(s.song1.isPlaying());
    assertFalse(s.song0.isPlaying());
    h.tap(VK_Q);
    // The second Q reaches song2, which loops.
    assertTrue(s.song2.isLooping());
    // Four more taps go 2 to 3, 4, 5 and wrap back to 0.
    for (int i = 0; i < 4; i++)
      h.tap(VK_Q);
    assertEquals(0, s.cyclerNum);
    assertTrue(s.song0.isPlaying());
    assertFalse(s.song5.isPlaying());
  }

  @Test
  public void aHighScoreIsNamedAndSavedInItsPlace() throws Exception {
    // The lowest entry is 100, so the crash score takes the fifth place and the name screen (state
    // 0) appears.
    start("HighscoreSpreadsheet.csv", "5000,AAA\n4000,BBB\n3000,CCC\n2000,DDD\n100,EEE\n");
    h.play();
    h.crash();
    assertTrue(s.bounced);
    assertEquals(0, s.deathScreenState);
    int score = s.scoreFinal;
    // Starting from AAA: Up makes the first letter B, Right moves on, Down wraps A to Z, two Lefts
    // wrap the cursor from the first letter to the third, and Up makes it B, giving BZB.
    h.tap(VK_UP);
    h.tap(VK_RIGHT);
    h.tap(VK_DOWN);
    h.tap(VK_LEFT);
    h.tap(VK_LEFT);
    h.tap(VK_UP);
    h.tap(VK_SPACE);
    assertEquals(1, s.deathScreenState);
    assertEquals(Arrays.asList("5000,AAA", "4000,BBB", "3000,CCC", "2000,DDD", score + ",BZB"),
        h.lines("HighscoreSpreadsheet.csv"));
    h.tap(VK_ESCAPE);
    assertEquals(1, s.gameStateNum);
  }

  @Test
  public void aLowScoreGoesToGameOverAndSpaceRestarts() throws Exception {
    start("HighscoreSpreadsheet.csv", SCORES);
    h.play();
    h.crash();
    // The crash score stays below 1000, so the game-over screen (state 1) comes without name
    // entry.
    assertEquals(1, s.deathScreenState);
    h.tap(VK_SPACE);
    assertFalse(s.playerDied);
    assertTrue(s.restarting);
    assertEquals(0, s.scoreFinal);
    assertEquals(3, s.gameStateNum);
    h.waitFor("play again", () -> s.gamePlaying);
    // A restart leaves the table file untouched.
    assertEquals(Arrays.asList(SCORES.split("\n")), h.lines("HighscoreSpreadsheet.csv"));
  }
}
