import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ddf.minim.AudioSource;
import processing.core.PApplet;
import processing.event.KeyEvent;

/**
 * Runs the real sketch in its own window, on a copy of data/ in a temporary folder, and drives
 * it with key events that pass through its keyPressed()/keyReleased() and draw().
 */
public class SketchHarness {
  /**
   * The sketch as main() runs it, except that exit() ends the sketch but not the JVM. Minim
   * registers its dispose() only with direct subclasses of PApplet, so this one closes the sounds.
   */
  static class Sketch extends PhasR_Complete {
    volatile boolean exited;

    @Override
    public void exitActual() {
      try {
        for (java.lang.reflect.Field f : PhasR_Complete.class.getDeclaredFields())
          if (AudioSource.class.isAssignableFrom(f.getType()))
            ((AudioSource) f.get(this)).close();
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      getSurface().setVisible(false);
      exited = true;
    }
  }

  final File dir;
  final Sketch sketch = new Sketch();
  final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

  /** Copies data/ into dir; each pair of strings after it replaces a file there with lines. */
  SketchHarness(File dir, String... fileThenLines) throws IOException {
    this.dir = dir;
    Path from = Paths.get("data");
    try (Stream<Path> files = Files.walk(from)) {
      for (Path p : files.collect(Collectors.toList())) {
        Path to = dir.toPath().resolve("data").resolve(from.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(to);
        else
          Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    for (int i = 0; i < fileThenLines.length; i += 2)
      Files.write(data(fileThenLines[i]).toPath(), fileThenLines[i + 1].getBytes());
  }

  File data(String name) {
    return new File(dir, "data/" + name);
  }

  List<String> lines(String name) throws IOException {
    return Files.readAllLines(data(name).toPath());
  }

  SketchHarness start() {
    sketch.registerMethod("pre", this);
    PApplet.runSketch(new String[] {"--sketch-path=" + dir.getAbsolutePath(), "PhasR_Complete"}, sketch);
    waitFor("the first frames", () -> sketch.frameCount > 2);
    return this;
  }

  void stop() {
    if (!sketch.exited) {
      sketch.exit();
      waitFor("the sketch to end", () -> sketch.exited);
    }
  }

  /** Called by the sketch before each draw(), on its animation thread. */
  public void pre() {
    for (Runnable task; (task = tasks.poll()) != null; )
      task.run();
  }

  /** Runs code on the animation thread, between two frames, and returns its result. */
  <T> T onFrame(Callable<T> code) {
    FutureTask<T> task = new FutureTask<T>(code);
    tasks.add(task);
    try {
      return task.get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  void frames(int n) {
    int target = sketch.frameCount + n;
    waitFor(n + " frames", () -> sketch.frameCount >= target);
  }

  void post(int action, int keyCode) {
    char key = keyCode >= PApplet.LEFT && keyCode <= PApplet.DOWN ? PApplet.CODED
        : keyCode == 'Q' ? 'q' : (char) keyCode;
    sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
  }

  /** Presses a key (a java.awt.event.KeyEvent VK_ code), holds it for some frames, releases it. */
  void hold(int keyCode, int frames) {
    post(KeyEvent.PRESS, keyCode);
    frames(frames);
    post(KeyEvent.RELEASE, keyCode);
    frames(3);
  }

  void tap(int keyCode) {
    hold(keyCode, 3);
  }

  /** Starts a run from the menu by keys, and waits until the intro ends and play begins. */
  void play() {
    tap(' ');
    waitFor("the controls screen", () -> sketch.gameStateNum == 2);
    tap(' ');
    waitFor("play", () -> sketch.gamePlaying);
  }

  /** Turns the ship into the first ring's obstacle and waits until it has exploded. */
  void crash() {
    hold(java.awt.event.KeyEvent.VK_LEFT, 12);
    waitFor("the score panel", () -> sketch.scoreChecked);
    frames(2);
  }
}
