/*
 * Stand-in sound device for machines without a sound card; it is not part of the game.
 * Java Sound finds it through META-INF/services. Its one mixer gives SourceDataLines for 16-bit
 * PCM that discard what is written, pacing write() at the format's frame rate as a real device
 * would, and offer the MASTER_GAIN and MUTE controls that Minim drives.
 */
import static javax.sound.sampled.AudioSystem.NOT_SPECIFIED;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {
  static final Mixer.Info INFO = new Mixer.Info("Silent", "stubs", "Stand-in sound device", "1") {};
  static final SilentMixer MIXER = new SilentMixer();

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] {INFO};
  }

  public Mixer getMixer(Mixer.Info info) {
    if (info == null || info.equals(INFO))
      return MIXER;
    throw new IllegalArgumentException("not this provider's mixer: " + info);
  }

  static boolean accepts(AudioFormat f) {
    return f.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) && f.getSampleSizeInBits() == 16;
  }

  static class SilentMixer implements Mixer {
    final Line.Info lineInfo = new Line.Info(Mixer.class);
    final DataLine.Info sourceInfo = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
      new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NOT_SPECIFIED, 16, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED, false),
      new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NOT_SPECIFIED, 16, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED, true)
    }, NOT_SPECIFIED, NOT_SPECIFIED);

    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getSourceLineInfo() { return new Line.Info[] {sourceInfo}; }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
    public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }

    public boolean isLineSupported(Line.Info info) {
      if (!info.getLineClass().isAssignableFrom(SourceDataLine.class))
        return false;
      if (info instanceof DataLine.Info)
        for (AudioFormat f : ((DataLine.Info) info).getFormats())
          if (!accepts(f))
            return false;
      return true;
    }

    public Line getLine(Line.Info info) throws LineUnavailableException {
      if (!isLineSupported(info))
        throw new IllegalArgumentException("no such line: " + info);
      return new SilentLine(this);
    }

    public int getMaxLines(Line.Info info) { return isLineSupported(info) ? NOT_SPECIFIED : 0; }
    public Line[] getSourceLines() { return new Line[0]; }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
    public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("no synchronization"); }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

    public Line.Info getLineInfo() { return lineInfo; }
    public void open() {}
    public void close() {}
    /**
     * Always reports open, even before open() or after close(), whereas a real mixer reports
     * whether it has been opened.
     */
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type type) { return false; }
    public Control getControl(Control.Type type) { throw new IllegalArgumentException("no control " + type); }
    /**
     * Listeners are dropped, so no OPEN, CLOSE, START or STOP line events ever reach them, unlike
     * a real line.
     */
    public void addLineListener(LineListener listener) {}
    public void removeLineListener(LineListener listener) {}
  }

  static class SilentLine implements SourceDataLine {
    final SilentMixer mixer;
    final Control[] controls = {
      new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.01f, -1, 0f, "dB") {},
      new BooleanControl(BooleanControl.Type.MUTE, false) {}
    };
    AudioFormat format;
    int bufferSize;
    boolean running;
    long framesWritten;
    long nextFree; // nanoTime at which the frames written so far have been "played"

    SilentLine(SilentMixer mixer) { this.mixer = mixer; }

    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
      if (!accepts(format))
        throw new IllegalArgumentException("unsupported format: " + format);
      this.format = format;
      this.bufferSize = bufferSize > 0 ? bufferSize - bufferSize % format.getFrameSize() : format.getFrameSize() * (int) format.getFrameRate() / 2;
    }
    public void open(AudioFormat format) throws LineUnavailableException { open(format, NOT_SPECIFIED); }
    public void open() throws LineUnavailableException { open(new AudioFormat(44100, 16, 2, true, false)); }

    // Discards the data, returning once a real device would have taken it in.
    public int write(byte[] b, int off, int len) {
      if (format == null)
        throw new IllegalArgumentException("line not open");
      len -= len % format.getFrameSize();
      int frames = len / format.getFrameSize();
      long now = System.nanoTime();
      nextFree = Math.max(nextFree, now) + (long) (frames * 1e9 / format.getFrameRate());
      long bufferNanos = (long) (bufferSize / format.getFrameSize() * 1e9 / format.getFrameRate());
      long wait = nextFree - bufferNanos - now;
      if (wait > 0) {
        try {
          Thread.sleep(wait / 1000000, (int) (wait % 1000000));
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      framesWritten += frames;
      return len;
    }

    /**
     * Returns at once, whereas SourceDataLine.drain blocks until the queued data has played.
     */
    public void drain() {}
    public void flush() { nextFree = System.nanoTime(); }
    public void start() { running = true; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }
    public boolean isActive() { return running; }
    public AudioFormat getFormat() { return format; }
    public int getBufferSize() { return bufferSize; }
    /**
     * Always reports the whole buffer as free, whereas on a real line the free space shrinks while
     * written data waits to play.
     */
    public int available() { return bufferSize; }
    public int getFramePosition() { return (int) framesWritten; }
    public long getLongFramePosition() { return framesWritten; }
    public long getMicrosecondPosition() { return (long) (framesWritten * 1e6 / format.getFrameRate()); }
    public float getLevel() { return NOT_SPECIFIED; }

    public Line.Info getLineInfo() { return mixer.sourceInfo; }
    public void close() {
      format = null;
      running = false;
    }
    public boolean isOpen() { return format != null; }
    public Control[] getControls() { return controls.clone(); }
    public boolean isControlSupported(Control.Type type) {
      for (Control c : controls)
        if (c.getType().equals(type))
          return true;
      return false;
    }
    public Control getControl(Control.Type type) {
      for (Control c : controls)
        if (c.getType().equals(type))
          return c;
      throw new IllegalArgumentException("no control " + type);
    }
    public void addLineListener(LineListener listener) {}
    public void removeLineListener(LineListener listener) {}
  }
}
