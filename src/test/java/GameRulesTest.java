/*
 * Checks the game's rules by calling sketch methods directly and reading the fields they set. A
 * single sketch is started once for the class and kept on its menu. Every change to its fields
 * runs through h.onFrame, so it happens on the animation thread between two draws. Some checks
 * also tap keys into the options panel or read back the highscore file. Tests share that one
 * sketch, so each sets every field it depends on.
 */
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the jobs rest on, run on one sketch that stays on its menu; fields are set between frames. */
public class GameRulesTest {
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  static SketchHarness h;
  static SketchHarness.Sketch s;

  @BeforeClass
  public static void start() throws Exception {
    h = new SketchHarness(tmp.getRoot()).start();
    s = h.sketch;
  }

  @AfterClass
  public static void stop() {
    h.stop();
  }

  /** One ring in the hit window, the ship at rot; returns whether the ship died. */
  boolean dies(float rot, int start, int end) {
    // Clears the flags a previous check could leave set, so each call judges only this ring; size
    // 500 places the ring in the hit window.
    return h.onFrame(() -> {
      s.playerDied = false;
      s.obstaclePassed = false;
      s.gateSpawn = false;
      s.obstaclesPassedNum = 0;
      s.sizeArray[s.obstacleIndex] = 500;
      s.rot = rot;
      s.startOfObstacle = start;
      s.endOfObstacle = end;
      s.obstacleDetect();
      return s.playerDied;
    });
  }

  @Test
  public void obstaclesKillOnlyInsideTheirArc() {
    // 90..180 degrees; the ship sits at rot + 90.
    assertTrue(dies(45, 2, 4));
    assertFalse(dies(180, 2, 4));
    // 270..450, wrapping past 0 degrees.
    assertTrue(dies(-45, 6, 10));
    // The ship sits at 290, inside 270..450.
    assertTrue(dies(200, 6, 10));
    // The ship sits at 120, outside 270..450.
    assertFalse(dies(30, 6, 10));
    // Negative rotations: -135 puts the ship at 315 degrees.
    assertTrue(dies(-135, 6, 10));
    assertFalse(dies(-135, 2, 4));
    // -200 + 90 = -110, which wraps to 250, inside segments 5..7 (225..315), but outside 0..2
    // (0..90).
    assertTrue(dies(-200, 5, 7));
    assertFalse(dies(-200, 0, 2));
  }

  @Test
  public void gatesOfTheShipsColourRaiseTheMultiplierOnceAndOthersKill() {
    float multiplier = h.onFrame(() -> {
      s.scoreMultiplier = 1;
      s.playerDied = false;
      s.obstaclePassed = false;
      s.sizeArray[s.obstacleIndex] = 500;
      s.rot = 0;
      s.startOfObstacle = 3;
      s.endOfObstacle = 5;
      s.gateSpawn = true;
      s.isGateOrange = true;
      s.isShipOrange = true;
      s.obstacleDetect();
      // The second call should add nothing: the expected multiplier is one step, 1 to 1.05.
      s.obstacleDetect();
      return s.scoreMultiplier;
    });
    assertEquals(1.05f, multiplier, 0.0001f);
    assertFalse(s.playerDied);
    boolean died = h.onFrame(() -> {
      // Clearing obstaclePassed makes the same orange gate count again, now against a ship that is
      // not orange, which is expected to kill.
      s.obstaclePassed = false;
      s.isShipOrange = false;
      s.obstacleDetect();
      return s.playerDied;
    });
    assertTrue(died);
  }

  @Test
  public void everyFifthMoreObstacleSpeedsUp() {
    h.onFrame(() -> {
      // resetValues gives the starting speed values that the asserts below compare against.
      s.resetValues();
      // The fifth pass, 4 + 1, reaches the first threshold; the asserts expect the counter back at
      // 0 and the threshold at 10.
      s.obstaclesPassedNum = 4;
      s.obstaclePassed = false;
      s.gateSpawn = false;
      s.startOfObstacle = 3;
      s.endOfObstacle = 5;
      s.sizeArray[s.obstacleIndex] = 500;
      s.obstacleDetect();
      return null;
    });
    assertTrue(s.SPEEDUPTrigger);
    assertEquals(0, s.obstaclesPassedNum);
    assertEquals(10, s.speedUpTrigger);
    assertEquals(40, s.distanceDif);
    assertEquals(5, s.gateProb);
    h.onFrame(() -> {
      s.SPEEDUPTrigger = false;
      s.obstaclePassed = false;
      // 8 + 1 = 9 is below the new threshold of 10, so no speed-up happens and the counter keeps
      // climbing.
      s.obstaclesPassedNum = 8;
      s.obstacleDetect();
      return null;
    });
    assertFalse(s.SPEEDUPTrigger);
    assertEquals(9, s.obstaclesPassedNum);
    assertEquals(10, s.speedUpTrigger);
  }

  @Test
  public void aNewScoreIsInsertedBelowEqualOnesAndTheSixthDropped() throws Exception {
    int[] positions = h.onFrame(() -> {
      s.scoreList = new ArrayList<Integer>(Arrays.asList(500, 400, 300, 200, 100));
      s.nameList = new ArrayList<String>(Arrays.asList("A", "B", "C", "D", "E"));
      int[] found = new int[4];
      // The table is 500..100: 600 leads (0), 400 goes below the equal 400 (2), 101 goes just
      // above 100 (4), and 100 only ties the last entry, so it gets -1.
      int[] scores = {600, 400, 101, 100};
      for (int i = 0; i < 4; i++) {
        s.scoreFinal = scores[i];
        found[i] = s.getScorePos();
      }
      s.scoreFinal = 400;
      s.name = "NEW";
      // Saving 400 as NEW inserts it at place 2 and drops E, the sixth entry, in both the list and
      // the file.
      s.SaveScore();
      return found;
    });
    assertEquals("[0, 2, 4, -1]", Arrays.toString(positions));
    assertEquals(Arrays.asList(500, 400, 400, 300, 200), s.scoreList);
    assertEquals(Arrays.asList("500,A", "400,B", "400,NEW", "300,C", "200,D"), h.lines("HighscoreSpreadsheet.csv"));
  }

  @Test
  public void volumesStayWithin0And10AndMuteAt0() {
    h.onFrame(() -> {
      s.optionsShow = true;
      s.optionsCase = 0;
      s.musicVolume = 0;
      return null;
    });
    // Left at volume 0 keeps it at 0 and silences the music with a gain at or below -80 dB.
    h.tap(VK_LEFT);
    assertEquals(0, s.musicVolume);
    assertTrue(s.menuMusic.getGain() <= -80);
    h.onFrame(() -> s.musicVolume = 10);
    // Right at volume 10 keeps it at 10, which is full level, 0 dB.
    h.tap(VK_RIGHT);
    assertEquals(10, s.musicVolume);
    assertEquals(0, s.menuMusic.getGain(), 0);
    h.onFrame(() -> {
      s.optionsCase = 1;
      s.soundsVolume = 0;
      return null;
    });
    h.tap(VK_LEFT);
    assertEquals(0, s.soundsVolume);
    assertTrue(s.menuSelectSFX.getGain() <= -80);
    // Closes the panel so later tests find the sketch on its plain menu.
    h.onFrame(() -> s.optionsShow = false);
  }

  @Test
  public void transitionBandsCoverTheScreenFromItsTopInTheMenusFrame() {
    // Drawn on white, inside the translate that menuState puts around GameStart.
    int top = h.onFrame(() -> {
      s.background(255);
      s.pushMatrix();
      s.translate(s.width / 2, s.height * 2 / 5);
      // With slide equal to the width, the bands are expected to fill the screen from its top edge
      // even inside the translate.
      s.slide = s.width;
      s.transition();
      s.popMatrix();
      return s.get(s.width / 2, 5);
    });
    // The pixel near the top is expected to be opaque black on the white background.
    assertEquals(0xff000000, top);
  }
}
