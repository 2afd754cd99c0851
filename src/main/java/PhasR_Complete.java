/*
 * Runs an arcade game on Processing with Minim audio. It has a menu with an animated floor and a
 * launch sequence, a controls screen, and a ring-dodging round in which the player turns a ship
 * around the centre and switches between orange and blue to pass gates. draw() picks the screen
 * from gameStateNum each frame, and the screens hand off by changing that number and resetting
 * shared fields such as gamePlaying, playerDied and the ring arrays. Keyboard events only set the
 * ...Down flags; each screen pairs them with ...WasDown flags so that a held key acts once.
 * Volumes and the fullscreen flag are kept in settings.txt, and the top five scores in a CSV table
 * that is loaded at setup and rewritten on each save or reset.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PSurface;
import processing.core.PVector;
import processing.data.Table;

public class PhasR_Complete extends PApplet {

/**
 * Selects the screen draw() runs: 1 is the menu, 2 the controls screen, 3 gameplay; any other
 * value draws only the black background.
 */
int gameStateNum=1;

//keys
boolean leftKeyDown, rightKeyDown, upKeyDown, downKeyDown, spaceBarDown, qKeyDown, pKeyDown, escKeyDown, tabKeyDown, enterKeyDown;
/**
 * Each ...WasDown flag records that the current press has already been acted on, so a handler
 * fires when Down is true and WasDown is false, then sets WasDown; most handlers clear it again
 * when the key is released.
 */
boolean leftKeyWasDown, rightKeyWasDown, upKeyWasDown, downKeyWasDown, spaceBarWasDown, qKeyWasDown, pKeyWasDown, escKeyWasDown, tabKeyWasDown, enterKeyWasDown;
PFont arcade;
boolean transitionStart;
int newStateNum;

//sounds
Minim minim;
/**
 * Volumes run from 0 to 10 in the options screen and are turned into Minim gain in decibels at the
 * end of each draw().
 */
int soundsVolume=7;
int musicVolume=7;

boolean initialFullscreenActive;
/**
 * Base resolution the layout is designed for; the display size divided by this gives the scaling
 * ratios.
 */
PVector standardRez=new PVector(800, 600);
PVector currentRez=new PVector(800, 600);
float normalWidth=1; 
float normalHeight=1;
/**
 * Uniform scale factor for drawing in fullscreen; it stays 1 in windowed mode. It is computed in
 * ToggleFullscreen before setup runs.
 */
static float fsScale=1;
boolean fullscreenActive=false;

/**
 * Processing allows size() or fullScreen() only in settings(), so the saved fullscreen flag must
 * be loaded here first. The value at launch is kept so the options screen can tell whether a
 * change still needs a restart.
 */
public void settings()
{
  LoadSettings();
  ToggleFullscreen();
  initialFullscreenActive=fullscreenActive;
}
public void setup()
{
  PSurface surface=getSurface();
  PImage icon=loadImage("Icon.png");
  surface.setIcon(icon);
  
  arcade=loadFont("Atari-Font-Full-Version-48.vlw");
  
  minim = new Minim(this);

  menuMusic=minim.loadFile("music/menu.mp3");
  
  menuSelectSFX=minim.loadSample("sounds/sfx_sounds_Blip7.wav");
  engineStartUpSFX=minim.loadSample("sounds/sfx_sound_poweron.wav");
  shipShootingOffSFX = minim.loadSample("sounds/sfx_exp_odd1.wav");
  phasrTitleSFX = minim.loadSample("sounds/PhasR (Louder).wav");
  colourSwitchSFX = minim.loadSample("sounds/sfx_sounds_interaction13.wav");
  deathSFX = minim.loadSample("sounds/sfx_exp_short_hard3.wav");
  bounceSFX = minim.loadSample("sounds/sfx_exp_various3.wav");
  explosionSFX = minim.loadSample("sounds/sfx_exp_cluster11.wav");
  multiplierUpSFX = minim.loadSample("sounds/sfx_coin_double1.wav");
  pauseInSFX = minim.loadSample("sounds/sfx_sounds_pause3_in.wav");
  pauseOutSFX = minim.loadSample("sounds/sfx_sounds_pause3_out.wav");
  restartSFX = minim.loadSample("sounds/sfx_sounds_pause7_in.wav");
  Intro0SFX = minim.loadSample("sounds/sfx_movement_jump13_landing.wav");

  
  // Loads the six in-game tracks; draw() sets their gain every frame, so they must exist before
  // the first frame.
  MusicCyclerSetup();


  //arrays
  for (int i =0; i<arraysLength0; i++)
  {
    speedArray[i]=0; //initial starting arrays
    // Integer division happens before the float division, so with ten lines the menu floor
    // distances are exactly 24, 48, ... 240, each divided by fsScale.
    distanceArray0[i]=240*(i+1)/arraysLength0/fsScale;
  }
  for (int i =0; i<arraysLength1; i++)
  {
    sizeArray[i]=0;
    // Gameplay rings start at distances 2000 and 4000, which puts the two rings half a cycle
    // apart.
    distanceArray1[i]=4000*(i+1)/arraysLength1;
  }
  ScoreTableSetup();
  logo = loadImage("PhasR Logo.png");
  tabKey = loadImage("tabKey.png");
  Qkey = loadImage("Qkey.png");
}


public void draw()
{
  background(0);
  // The push/pop pair keeps each screen's translate and scale from leaking into the gain code or
  // the next frame.
  pushMatrix();
  switch (gameStateNum)
  {
  case 1:
    menuState();
    break;
  case 2:
    transitionState();
    break;
  case 3:
    gameState();
    break;
  }
  popMatrix();

  int s;
  // Gain is 2 dB per volume step below full: volume 7 gives -6 dB, 10 gives 0 dB, and 0 maps to
  // -1000 dB, which is effectively silent.
  if (soundsVolume==0)
    s = -1000;
  else
    s=2*(soundsVolume-10);
  float m;
  if (musicVolume==0)
    m=-1000;
  else
    m=2*(musicVolume-10);

  // Gains are applied again every frame, so a volume changed in the options screen takes effect at
  // once.
  menuSelectSFX.setGain(s);
  engineStartUpSFX.setGain(s);
  shipShootingOffSFX.setGain(s);
  colourSwitchSFX.setGain(s);
  deathSFX.setGain(s);
  explosionSFX.setGain(s);
  multiplierUpSFX.setGain(s);
  pauseInSFX.setGain(s);
  pauseOutSFX.setGain(s);
  restartSFX.setGain(s);
  Intro0SFX.setGain(s);
  phasrTitleSFX.setGain(s);

  menuMusic.setGain(m);
  song0.setGain(m);
  song1.setGain(m);
  song2.setGain(m);
  song3.setGain(m);
  song4.setGain(m);
  song5.setGain(m);
}
/**
 * Called from settings(), so it decides the window once per launch. In fullscreen, normalWidth and
 * normalHeight are the ratios of the display to 800x600. When the integer width/height is 0,
 * meaning the window is taller than it is wide, the width ratio becomes fsScale; otherwise the
 * height ratio does, so the 4:3 layout fits the shorter side. Example: a 1920x1080 display gives
 * ratios 2.4 and 1.8, and landscape picks 1.8. In windowed mode fsScale keeps its initial 1.
 */
public void ToggleFullscreen()
{
  if (fullscreenActive == true)
  {
    fullScreen();
    normalWidth=displayWidth/standardRez.x;
    normalHeight=displayHeight/standardRez.y;
    println(width + " "+ height);

    println(normalWidth);
    println(normalHeight);
    if (width/height < 1)

    {
      fsScale=normalWidth;
      println("fsScale = normalHeight");
    } else {
      fsScale=normalHeight;
      println("fsScale = normalWidth");
    }
  } else
  {
    size(800, 600);
    normalWidth=displayWidth/standardRez.x;
    normalHeight=displayHeight/standardRez.y;
    println(width + " "+ height);
  }
}

/**
 * Expects settings.txt to hold at least three lines, in the order SaveOptions writes them: music
 * volume, sound volume, fullscreen flag.
 */
public void LoadSettings()
{
  String settings[]=loadStrings("settings.txt");
  musicVolume=parseInt(settings[0]);
  soundsVolume=parseInt(settings[1]);
  fullscreenActive=parseBoolean(settings[2]);
}

/**
 * Arrow keys are matched through keyCode and the rest through key, so letter keys work in either
 * case.
 */
public void keyPressed() {
  if (keyCode == LEFT)
    leftKeyDown = true;
  if (keyCode == RIGHT)
    rightKeyDown = true;
  if (keyCode == UP)
    upKeyDown = true;
  if (keyCode == DOWN)
    downKeyDown = true;

  if (key == ' ')
    spaceBarDown = true;
  if (key=='q'||key=='Q')
    qKeyDown = true;
  if (key=='p'||key=='P')
    pKeyDown = true;
  if (key == ESC)
  {
    // Setting key to 0 stops Processing from treating Escape as a request to quit the sketch,
    // which leaves Esc free for the menus.
    key = 0;
    escKeyDown = true;
  }
  if (key == TAB)
    tabKeyDown=true;
  if (key == ENTER)
    enterKeyDown=true;
}

public void keyReleased() {
  if (keyCode == LEFT)
    leftKeyDown = false;
  if (keyCode == RIGHT)
    rightKeyDown = false;
  if (keyCode == UP)
    upKeyDown = false;
  if (keyCode == DOWN)
    downKeyDown = false;
  if (key == ' ')
    spaceBarDown = false;
  if (key=='q'||key=='Q')
    qKeyDown = false;
  if (key=='p'||key=='P')
    pKeyDown = false;
  if (key == ESC)
  {
    escKeyDown = false;
    // Releasing Esc also clears its WasDown flag here, because several screens set escKeyWasDown
    // but only some of them clear it themselves.
    escKeyWasDown =false;
  }
  if (key == TAB)
    tabKeyDown=false;
  if (key == ENTER)
    enterKeyDown=false;
}

/**
 * Zero means the intro timer has not started; resetValues sets it back to 0 so the next animation
 * starts its clock again.
 */
int recordedTime=0;
boolean soundTriggered;
/**
 * Times the opening of a round from the first frame it runs. The ship flashes during three 80 ms
 * windows that start at 1000, 1160 and 1320 ms, each with a landing sound; the gaps between
 * windows clear soundTriggered so the next flash can play it again. From 2000 to 3000 ms the ship
 * shows steadily with the multiplier sound. After 3000 ms it stays drawn and gamePlaying becomes
 * true, which lets the rings move and turning and colour switching take effect.
 */
public void GameIntroAnim()
{
  int Delay[]={1000, 1080, 1160, 1240, 1320, 1400, 2000, 3000};


  if (recordedTime==0)
  {
    recordedTime=millis();
  }
  for (int i=0; i<3; i++)
  {
    // For i=2 the else branch covers 1400 to 2000 ms, which also re-arms the sound for the 2000 ms
    // stage.
    if ((millis()-recordedTime>Delay[i*2])&&(millis()-recordedTime<Delay[i*2+1]))
    {
      Ship();
      if (!soundTriggered)
      {
        Intro0SFX.trigger();
        soundTriggered=true;
      }
    } else if ((millis()-recordedTime>Delay[i*2+1])&&(millis()-recordedTime<Delay[i*2+2]))
    {
      soundTriggered=false;
    }
  }
  if ((millis()-recordedTime>Delay[6])&&(millis()-recordedTime < Delay[7]))
  {
    Ship();
    if (!soundTriggered)
    {
      multiplierUpSFX.trigger();
      soundTriggered=true;
    }
  }

  if (millis()-recordedTime >Delay[7])
  {
    Ship();
    soundTriggered=false;
    gamePlaying=true;
  }
}

/**
 * Shorter version of the intro used after a restart. Delay[0] stays 0, so the flashes run at 0-80,
 * 160-240 and 320-400 ms, the steady stage runs from 1000 to 2000 ms, and play resumes after 2000
 * ms.
 */
public void restartAnim()
{
  int Delay[] = new int[8];
  Delay[1]=80;
  Delay[2]=160;
  Delay[3]=240;
  Delay[4]=320;
  Delay[5]=400;
  Delay[6]=1000;
  Delay[7]=2000;

  if (recordedTime==0)
  {
    recordedTime=millis();
  }
  for (int i=0; i<3; i++)
  {
    if ((millis()-recordedTime>Delay[i*2])&&(millis()-recordedTime<Delay[i*2+1]))
    {
      Ship();
      if (!soundTriggered)
      {
        Intro0SFX.trigger();
        soundTriggered=true;
      }
    } else if ((millis()-recordedTime>Delay[i*2+1])&&(millis()-recordedTime<Delay[i*2+2]))
    {
      soundTriggered=false;
    }
  }
  if ((millis()-recordedTime>Delay[6])&&(millis()-recordedTime < Delay[7]))
  {
    Ship();
    if (!soundTriggered)
    {
      multiplierUpSFX.trigger();
      soundTriggered=true;
    }
  }

  if (millis()-recordedTime >Delay[7])
  {
    Ship();
    soundTriggered=false;
    gamePlaying=true;
  }
}

/**
 * 0 shows the name-entry panel for a new high score, 1 the game-over leaderboard.
 */
int deathScreenState=1;
Table highScoreTable;
Table cleanHighScoreTable;
Table newScores;
/**
 * Parallel lists of the five best scores and their names, ordered highest first as SaveScore
 * inserts them; index i in one matches index i in the other.
 */
ArrayList<Integer> scoreList = new ArrayList<Integer>(5);
ArrayList<String> nameList = new ArrayList<String>(5);

char letter0='A';
char letter1='A';
char letter2='A';
int letterSelect=0;
/**
 * Per-letter offsets from 'A', kept in 0..25 by highScore, so each letter of the name is A to Z.
 */
int[] letterOffsets= new int[3] ;
boolean scoreChecked;
String name;
/**
 * Drawn each frame of the death screen once the explosion is large enough. scoreChecked makes the
 * ranking test run once per death; resetValues clears it.
 */
public void highScore()
{
  //check if new score is higher than a number in scoreList
  //ask for and get player name
  //save name
  //add score + name to scoreList and highScoreTable
  //draw scoreList on screen
  if (!scoreChecked)
  {
    // Each pass overwrites deathScreenState, so the last entry in the list decides. With the list
    // highest first, beating the fifth score opens name entry, and a tie or a lower score shows
    // the leaderboard.
    for (int anyScore : scoreList) {
      if (scoreFinal<=anyScore)
      {
        deathScreenState=1;
      } else deathScreenState=0;
      println("start deathScreenState =" +deathScreenState);
      scoreChecked=true;
    }
  }
  pushMatrix();
  // Together with gameState's scale this leaves a net scale of 8/9, so the panel's size does not
  // depend on fsScale.
  scale(1/fsScale);
  switch(deathScreenState)
  {
  case 0:
    // Counter-rotates by the ship's angle. Ship() has already rotated this matrix by rot during
    // the frame, so this draws the panel upright.
    rotate(radians(360-rot));
    stroke(100);
    fill(0);
    rect(0, 0, 300, 200);
    fill(255);
    textFont(arcade, 18);
    if (frameCount%60<=30)
      text("NEW HIGHSCORE", 0, -55);
    textFont(arcade, 18);
    // Each letter is 'A' plus its offset; for example, offset 2 gives 'C'.
    String sletter0=str(parseChar(letter0+letterOffsets[0]));
    String sletter1=str(parseChar(letter1+letterOffsets[1]));
    String sletter2=str(parseChar(letter2+letterOffsets[2]));
    text(sletter0+sletter1+sletter2, 0, 20);
    name = sletter0+sletter1+sletter2;
    // Left and right move the cursor, up and down change the selected letter; each acts once per
    // press through the WasDown flags.
    if (leftKeyDown && !leftKeyWasDown)
    {
      menuSelectSFX.trigger();
      letterSelect--;
      leftKeyWasDown=true;
    } else if (leftKeyDown == false)
    {
      leftKeyWasDown=false;
    }

    if (rightKeyDown && rightKeyWasDown == false)
    {
      menuSelectSFX.trigger();
      letterSelect++;
      rightKeyWasDown=true;
    } else if (rightKeyDown==false)
    {
      rightKeyWasDown=false;
    }
    if (upKeyDown && !upKeyWasDown)
    {
      menuSelectSFX.trigger();
      letterOffsets[letterSelect]++;
      upKeyWasDown=true;
    } else if (upKeyDown==false)
    {
      upKeyWasDown = false;
    }
    if (downKeyDown && !downKeyWasDown)
    {
      menuSelectSFX.trigger();
      letterOffsets[letterSelect]--;
      downKeyWasDown = true;
    } else if (downKeyDown == false)
    {
      downKeyWasDown=false;
    }
    // Wrapping runs after the key checks: moving right from the third letter returns to the first,
    // and raising Z (offset 25) gives A.
    if (letterSelect>2)
      letterSelect=0;
    if (letterSelect<0)
      letterSelect=2;
    if (letterOffsets[letterSelect]>25)
      letterOffsets[letterSelect]=0;
    if (letterOffsets[letterSelect]<0)
      letterOffsets[letterSelect]=25;
    textFont(arcade, 24);
    // The underscore sits under the selected letter, at x -18, 0 or 18.
    switch(letterSelect)
    {
    case 0:
      text("_", -18, 38);
      break;
    case 1:
      text("_", 0, 38);
      break;
    case 2:
      text("_", 18, 38);
      break;
    }
    textFont(arcade, 14);
    text(scoreFinal, 0, -25);
    text("Space: Confirm name", 0, 75);
    break;



  case 1:
    rotate(radians(360-rot));
    stroke(100);
    fill(0);
    rect(0, 0, 300, 400);
    fill(255);
    textFont(arcade, 18);
    text("GAME OVER", 0, -155);
    // Relies on both lists holding at least five entries, as ScoreTableSetup and ResetScore fill
    // them.
    for (int i =0; i<5; i++)
    {
      textFont(arcade, 14);
      text(i+1+ ": "+  nameList.get(i) + " - " + scoreList.get(i), 0, -100+(40*i));
    }
    textFont(arcade, 14);
    text("Your Score:", 0, 105);
    text(scoreFinal, 0, 125);
    textFont(arcade, 12);
    text("Space: Restart", 0, 155);
    text("Esc: Return to Menu", 0, 185);
    // Esc goes back to the menu. It restores the menu's launch fields, pauses every game track and
    // sets the state to 1; gameState has the same reset block for Esc while paused.
    if (escKeyDown==true&&!escKeyWasDown&&(playerDied||pause==true))
    {
      menuMusicStart=true;
      menuStart=true;
      gameStart=false;
      ignitionAlpha=0;
      yDistance=80;
      hasSoundPlayed=false;
      shipDisappear=false;
      gamePlaying=false;
      song0.pause();
      song1.pause();
      song2.pause();
      song3.pause();
      song4.pause();
      song5.pause();
      gameStateNum=1;
      escKeyWasDown=true;
      pause=false;
    }
    // Space only raises restart; death() consumes it and resets the round.
    if (spaceBarDown && !spaceBarWasDown)
    {
      restart=true;
      spaceBarWasDown=true;
    } else if (spaceBarDown==false)
    {
      spaceBarWasDown=false;
    }
    break;
  }
  popMatrix();
}
/**
 * Returns the index of the first saved score that scoreFinal beats, which is where the new score
 * belongs in a highest-first list, or -1 when it beats none. Example: with 500, 400, 300, 200, 100
 * and a score of 350 it returns 2.
 */
public int getScorePos()
{
  for (int anyScore : scoreList)
  {
    if (scoreFinal>anyScore)
    {
      return scoreList.indexOf(anyScore);
    }
  }
  return -1;
}
/**
 * Reads the first five rows of the saved table, taking column 0 as the score and column 1 as the
 * name; the default table is kept for ResetScore. The CSV is loaded without a header option, so
 * row 0 is the first line of the file.
 */
public void ScoreTableSetup()
{
  highScoreTable=loadTable("HighscoreSpreadsheet.csv");
  cleanHighScoreTable=loadTable("defaultHighscoreSpreadsheet.csv");
  for (int i = 0; i<3; i++)
  {
    letterOffsets[i]=0;
  }
  for (int i =0; i<5; i++)
  {
    int savedScore=highScoreTable.getInt(i, 0);
    scoreList.add(savedScore);

    String savedName=highScoreTable.getString(i, 1);
    nameList.add(savedName);
  }
}
/**
 * Reached only when deathScreenState is 0, which means the score beat the last entry, so
 * getScorePos finds a position rather than -1. The new entry is inserted, the lists are trimmed
 * back to five, and the whole table is written to the data folder that loadTable reads at the next
 * launch. Example: 500, 400, 300, 200, 100 plus 350 becomes 500, 400, 350, 300, 200. Setting
 * deathScreenState to 1 switches the panel to the leaderboard.
 */
public void SaveScore()
{
  println("Adding new scores "+frameCount);
  int position = getScorePos();
  scoreList.add(position, scoreFinal);
  nameList.add(position, name);
  if (scoreList.size() > 5) {
    scoreList.remove(5);
    nameList.remove(5);
  }
  for (int i =0; i<5; i++)
  {
    highScoreTable.setInt(i, 0, scoreList.get(i));
    highScoreTable.setString(i, 1, nameList.get(i));
  }
  saveTable(highScoreTable, "data/HighscoreSpreadsheet.csv");
  deathScreenState=1;
}
/**
 * Replaces both lists with the default table's five rows and overwrites the saved file with that
 * table, so the reset lasts after a restart.
 */
public void ResetScore() {
  println("reseting score table...");
  scoreList.clear();
  nameList.clear();
  for (int i =0; i<5; i++) {
    int savedScore=cleanHighScoreTable.getInt(i, 0);
    scoreList.add(savedScore);
    String savedName=cleanHighScoreTable.getString(i, 1);
    nameList.add(savedName);
    println("Cleaning... Score #"+i+": "+scoreList.get(i)+", "+nameList.get(i));
  }
  saveTable(cleanHighScoreTable, "data/HighscoreSpreadsheet.csv");
  println("score table reset!");
}

//MENU
float slide=0;
AudioPlayer menuMusic;
AudioSample menuSelectSFX;
AudioSample engineStartUpSFX;
AudioSample shipShootingOffSFX;
AudioSample phasrTitleSFX;
AudioSample colourSwitchSFX;
AudioSample deathSFX;
AudioSample bounceSFX;
AudioSample explosionSFX;
AudioSample multiplierUpSFX;
AudioSample pauseInSFX;
AudioSample pauseOutSFX;
AudioSample restartSFX;
AudioSample Intro0SFX;
/**
 * Closes the menu with twenty horizontal bars, each height/20 tall: even rows slide in from the
 * left and odd rows from the right, both moved by slide. At slide 0 each bar sits a full width off
 * screen; when slide equals width each bar is centred on the screen and covers it.
 */
public void transition()
{
  rectMode(CENTER);
  // menuState translates the origin down by height*2/5; this moves it back up to the top.
  translate(0, -height * 2 / 5);
  for (int i = 0; i < 20; i+=2)
  {
    noStroke();
    fill(0);
    float translationLeft=-width + slide;
    // Row i spans i*height/20 to (i+1)*height/20, and with rectMode CENTER the y given is its
    // middle; for example, at height 600 row 0 is centred at 15.
    rect(translationLeft, (height/20) * (i + 1) - height / 40, width, height/20);
  }  
  for (int i = 1; i < 20; i+=2)
  {
    noStroke();
    fill(0);
    float translationRight=width - slide;
    rect(translationRight, (height/20) * (i + 1) - height / 40, width, height/20);
  }
}

//MUSIC CYCLER
public void MusicCyclerSetup()
{

  // A second Minim instance is assigned here, replacing the one made earlier in setup.
  minim = new Minim(this);
  song0= minim.loadFile("music/game0.mp3");
  song1= minim.loadFile("music/game1.mp3");
  song2= minim.loadFile("music/game2.mp3");
  song3= minim.loadFile("music/game3.mp3");
  song4= minim.loadFile("music/game4.mp3");
  song5= minim.loadFile("music/game5.mp3");
}
/**
 * Runs every gameplay frame while gamePlaying and keeps only track cyclerNum playing. Each case
 * mutes, pauses and rewinds the previous track (for case 0, the sixth) and starts its own track
 * with loop() once. Even cases guard with songStarted1 and clear songStarted0, odd cases do the
 * reverse, so moving cyclerNum up by one finds the new track's guard already cleared and starts
 * that track once.
 */
public void MusicCyclerDraw()
{
switch(cyclerNum)
  {
  case 0:
    songStarted0=false;
    song5.mute();
    song5.pause();
    song5.rewind();
    song0.unmute();
    if (songStarted1==false)
    {
      song0.loop();
      songStarted1=true;
    }
    break;

  case 1:
    songStarted1=false;
    song0.mute();
    song0.pause();
    song0.rewind();
    song1.unmute();
    if (songStarted0==false)
    {
      song1.loop();
      songStarted0=true;
    }
    break;

  case 2:
    songStarted0=false;
    song1.mute();
    song1.pause();
    song1.rewind();
    song2.unmute();
    if (songStarted1==false)
    {
      song2.loop();
      songStarted1=true;
    }
    break;

  case 3:
    songStarted1=false;
    song2.mute();
    song2.pause();
    song2.rewind();
    song3.unmute();
    if (songStarted0==false)
    {
      song3.loop();
      songStarted0=true;
    }
    break;

  case 4:
    songStarted0=false;
    song3.mute();
    song3.pause();
    song3.rewind();
    song4.unmute();
    if (songStarted1==false)
    {
      song4.loop();
      songStarted1=true;
    }
    break;
  case 5:
    songStarted1=false;
    song4.mute();
    song4.pause();
    song4.rewind();
    song5.unmute();
    if (songStarted0==false)
    {
      song5.loop();
      songStarted0=true;
    }
    break;
  }
      // The wrap runs after the switch, so on the frame where cyclerNum reaches 6 no case runs,
      // and track 0 starts on the next frame. hud shows cyclerNum % 6 + 1, so the label already
      // reads 1.
      if (cyclerNum > 5) //Make the number equal the amount of songs, minus 1
        cyclerNum = 0; 
}




//lines
int arraysLength0=10; //how many lines are in the menu
float speedArray[]=new float[arraysLength0]; //the speed of the line that increases till the end of animation.
/**
 * Scale constant for the menu floor: a line's offset below pos1 is k0 divided by its distance, so
 * closer lines move faster, which gives the perspective.
 */
float k0=12000;
float distanceArray0[] =new float[arraysLength0]; //the distance between the arrays and the center. more the farther


float menuAngle=0;
float shipBob;
boolean creditsShow=false;
boolean optionsShow=false;
boolean areYouSureShow=false;
boolean confirmationReady=false;
boolean gameStart=false;
boolean menuStart=true;
boolean menuMusicStart=true;
boolean shipDisappear=false;
PImage logo;

/**
 * Selected options row, 0 to 4; reset to 0 whenever the options overlay is hidden.
 */
int optionsCase=0;
/**
 * Frames counted after the closing bars meet; at 60 the controls screen opens.
 */
int wait;


/**
 * Draws the main menu every frame and handles its keys. The floor lines advance by lowering each
 * distance, which raises k0/distance. The ship bobs, and the launch sequence runs through
 * GameStart once gameStart is set. Tab toggles the options (saving on close), Space launches when
 * no overlay is open, and Esc closes the open overlay or quits the sketch.
 */
public void menuState()
{

  // pos0 is the fixed horizon line; pos1 is where the moving lines start before their offset is
  // added.
  float pos0=height * 2 / 3 - 5 * fsScale; //The closest line to the ship, diff in res
  float pos1=(height *7/ 12); //the offset of all other lines

  if (menuMusicStart)
  {
    menuMusic.loop();
    menuMusicStart=false;
  }

  //lines
  strokeWeight(2);
  stroke(100);
  noFill();
  line(0, pos0, width, pos0); //basically so it has a offset from the ship
  for (int i =0; i<arraysLength0; i++)
  {
    line(0, pos1+speedArray[i], width, pos1+speedArray[i]);//the main lines in the background, pos1 is the basic starting point of its location
    // The offset is updated after drawing. Example at fsScale 1: the nearest line starts at
    // distance 24, offset 500. Its distance drops by 2 each frame, and when the offset reaches the
    // window height (distance 20 at height 600) it resets to distance 258, offset about 47, near
    // pos1.
    speedArray[i]=k0/distanceArray0[i]; //the speed that the lines move depednt on how far away the ine is.
    distanceArray0[i]=distanceArray0[i]-2/fsScale;

    if (speedArray[i]>=height) //once the lines reach the bottom, it will reset the dustance
    {
      distanceArray0[i]=258/fsScale;
    }
  }

  strokeWeight(1);
  stroke(100);
  //size of front of array
  line(width*4/9, pos0+1, width/3, height);
  line(width*5/9, pos0+1, width*2/3, height);

  line(width*3/9, pos0+1, 0, height);
  line(width*6/9, pos0+1, width, height);

  line(width*2/9, pos0+1, -350, height);
  line(width*7/9, pos0+1, width+350, height);

  line(width*1/9, pos0+1, -1000, height);
  line(width*8/9, pos0+1, width+1000, height);
  //main menu
  pushMatrix();
  translate(width / 2, height * 2 / 5);
  noStroke();
  fill(255, 128, 0);
  menuAngle+=.1;
  // shipBob swings between -5 and 5 with a period of about 126 frames (4π / 0.1).
  shipBob=5*sin(menuAngle/2);
  if (!shipDisappear)
  {
    quad(0, (225+shipBob) * fsScale, 50 * fsScale, (280+shipBob) * fsScale, 0, (260+shipBob) * fsScale, -50 * fsScale, (280+shipBob) * fsScale); //the main ship

    fill(50); //the thrusters on the back of the ship
    triangle(34 * fsScale, (274+shipBob) * fsScale, 0, (261+shipBob) * fsScale, -34 * fsScale, (274+shipBob)*fsScale);
  }
  // Blinks the prompt: menuAngle grows by 0.1 per frame, so the prompt is white for 25 frames and
  // black for 25.
  if (menuAngle%5>=2.5)
  {
    fill(255);
  } else fill(0);

  if (!gameStart) { //logo, fonts and tells player how to quit and switch to the options menu
    imageMode(CENTER);
    image(logo,0,-100,logo.width*fsScale,logo.height*fsScale);
    textAlign(CENTER);
    // The prompt size grows with fsScale: 14 at scale 1, 19.6 at 1.8.
    textFont(arcade, 14+(7*(fsScale-1)));
    text("Press Space to Start", 0, 100*fsScale);
    textFont(arcade, 14);
    fill(255);
    text("Esc to Close", -width*24/64, -height*7/20);
    text("Tab for Options", width*23/64, -height*7/20);  
  } 
  if (gameStart) { //start game!
    GameStart();
  }

  popMatrix();

  // Credits are toggled from inside Options, so both flags can be true at once; Credits is drawn
  // after Options and covers it.
  if (optionsShow) //display optgions if not playing, if in opgioons, hdie credits
  {
    Options();
  } else optionsCase=0; //reset the selected option when hidden
  if (creditsShow)
  {
    Credits();
  }

  //options
  if (tabKeyDown && !gameStart && !tabKeyWasDown) {
    menuSelectSFX.trigger();
    if (optionsShow==true) //if shown already, hide it.
    {
      optionsShow=false;
      SaveOptions();
    } else
    {//if not shown, show it 
      optionsShow=true;
      creditsShow=false;
    }

    tabKeyWasDown=true;
  } else if (tabKeyDown==false)
  {
    tabKeyWasDown=false;
  }

  //gamestareted
  if (spaceBarDown&&!creditsShow&&!optionsShow&&!spaceBarWasDown)
  {
    restartSFX.trigger();
    println("Game will start");
    gameStart=true;

    menuMusic.pause();
    menuMusic.rewind();
    engineStartUpSFX.trigger();
    spaceBarWasDown=true;
  } 

  //exit game
  if (escKeyDown && !creditsShow && !optionsShow && !gameStart && !escKeyWasDown) {
    println("bye bye");
    exit();
  } else if (escKeyDown && (creditsShow||optionsShow) && !gameStart && !escKeyWasDown) {
    menuSelectSFX.trigger();
    if (creditsShow)
    {
      creditsShow=false;
    } else if (optionsShow)
    {
      SaveOptions();
      optionsShow=false;
    }
    escKeyWasDown = true;
  }
}
/**
 * Draws the options overlay and changes the settings in place; nothing is saved until SaveOptions
 * runs when the overlay closes. The rows are: 0 music, 1 sounds, 2 reset scores, 3 fullscreen, 4
 * credits. Up and down are locked while the confirmation box or the credits are open.
 */
public void Options()
{
  fill(0, 200);
  rectMode(CORNERS);
  rect(0, 0, width, height);
  textAlign(CENTER);
  fill(255);
  textFont(arcade, 25);
  text("OPTIONS", width/2, 100);

  textAlign(0);
  textFont(arcade, 14);

  text("Music", width/3, 200);
  text(musicVolume, 2*width/3-40, 200);

  text("Sounds", width/3, 240);
  text(soundsVolume, 2*width/3-40, 240);

  textAlign(CENTER);
  text("Reset Score Data", width/2, 342);
  text("Fullscreen: "+fullscreenActive, width/2, 392);
  // fullscreenActive is applied only by ToggleFullscreen at launch, so a difference from the
  // launch value means the change waits for the next start.
  if (initialFullscreenActive != fullscreenActive)
  {
    textFont(arcade, 12);
    text("(Requires Restart)", 5*width/6, 390);
    textFont(arcade, 14);
  }
  text("Credits", width/2, 442);



  //case 0-1= volume, case 2= are you sure, case 3=fullscreen, 4=credits
  if (upKeyDown && !upKeyWasDown && !areYouSureShow && !creditsShow)
  {
    menuSelectSFX.trigger();
    optionsCase--;
    upKeyWasDown = true;
  } else if (upKeyDown ==false) {
    upKeyWasDown = false;
  }
  if (downKeyDown && !downKeyWasDown && !areYouSureShow && !creditsShow)
  {
    menuSelectSFX.trigger();
    optionsCase++;
    downKeyWasDown = true;
  } else if (downKeyDown == false)
  {
    downKeyWasDown =false;
  }
  if (optionsCase>4) //change based on max number
  { 
    optionsCase=0 ;
  }
  if (optionsCase<0)
  { 
    optionsCase=4;
  } 

  // Holds the selected volume for the bound checks below. The -1 used for the other rows makes the
  // left check fail; the right check passes, but the inner switch has no case for those rows.
  int currentOptionsVolume=0;
  switch(optionsCase)
  {
  case 0:
    // An arrow is hidden while its key is held or while the volume is at that limit, which gives
    // press feedback and marks 0 and 10 as the bounds.
    if (rightKeyDown==false&&!rightKeyWasDown&&musicVolume <10)
      triangle(2*width/3-15, 182, 2*width/3-15, 202, 2*width/3, 192);

    if (leftKeyDown==false&&!leftKeyWasDown&&musicVolume >0)
      triangle(2*width/3-50, 182, 2*width/3-50, 202, 2*width/3-65, 192);

    currentOptionsVolume=musicVolume;
    break;

  case 1:
    if (rightKeyDown==false&&!rightKeyWasDown&&soundsVolume<10)
      triangle(2*width/3-15, 222, 2*width/3-15, 242, 2*width/3, 232);

    if (leftKeyDown==false&&!leftKeyWasDown&&soundsVolume>0)
      triangle(2*width/3-50, 222, 2*width/3-50, 242, 2*width/3-65, 232);

    currentOptionsVolume=soundsVolume;
    break;

  case 2:
    triangle(2*width/3+10, 325, 2*width/3+10, 345, 2*width/3-5, 335);
    triangle(width/3-10, 325, width/3-10, 345, width/3+5, 335);



    // Space or Enter opens the confirmation box, and only the key that fired is marked as used.
    // confirmationReady is set with it so AreYouSure starts listening; because the WasDown flag is
    // already set, the same press cannot confirm the reset.
    if ((spaceBarDown&&!spaceBarWasDown || enterKeyDown && !enterKeyWasDown) && areYouSureShow==false)
    {
      menuSelectSFX.trigger();
      areYouSureShow=true;
      confirmationReady=true;
      if (spaceBarDown && !spaceBarWasDown )
        spaceBarWasDown=true;
      else if (enterKeyDown && !enterKeyWasDown)
        enterKeyWasDown=true;
    } 
    else if ((spaceBarDown==false && spaceBarWasDown || enterKeyDown==false&&enterKeyWasDown) && areYouSureShow==false)
    {
      spaceBarWasDown=false;
      enterKeyWasDown = false;
    }
    currentOptionsVolume=-1;
    break;

  case 3:
    triangle(2*width/3+10, 375, 2*width/3+10, 395, 2*width/3-5, 385);
    triangle(width/3-10, 375, width/3-10, 395, width/3+5, 385);

    if ((spaceBarDown&&!spaceBarWasDown|| enterKeyDown&&!enterKeyWasDown) )
    {
      menuSelectSFX.trigger();
      // Only flips the flag that is shown and saved; the window mode changes at the next launch.
      fullscreenActive=!fullscreenActive;
      if (spaceBarDown && !spaceBarWasDown)
        spaceBarWasDown=true;
      else if (enterKeyDown && !enterKeyWasDown)
        enterKeyWasDown=true;
    } 
    else if ((spaceBarDown==false && spaceBarWasDown||enterKeyDown==false&&enterKeyWasDown) )
    {
      spaceBarWasDown=false;
      enterKeyWasDown = false;
    }

    currentOptionsVolume=-1;
    break;
  case 4:
    triangle(2*width/3+10, 425, 2*width/3+10, 445, 2*width/3-5, 435);
    triangle(width/3-10, 425, width/3-10, 445, width/3+5, 435);

    if ((spaceBarDown&&!spaceBarWasDown || enterKeyDown && !enterKeyWasDown))
    {
      menuSelectSFX.trigger();
      // Toggles the credits over the options overlay; the same key on this row closes them again.
      creditsShow=!creditsShow;
      if (spaceBarDown && !spaceBarWasDown)
        spaceBarWasDown=true;
      else if (enterKeyDown && !enterKeyWasDown)
        enterKeyWasDown=true;
    }
    else if ((spaceBarDown==false && spaceBarWasDown || enterKeyDown==false&&enterKeyWasDown))
    {
      spaceBarWasDown=false;
      enterKeyWasDown = false;
    }
    currentOptionsVolume=-1;
    break;
  }
  if (leftKeyDown &&!leftKeyWasDown && currentOptionsVolume>0) //ability to change volume
  {
    switch(optionsCase)
    {
    case 0:    
      menuSelectSFX.trigger();
      musicVolume--;
      break;

    case 1:
      menuSelectSFX.trigger();
      soundsVolume--;
      break;
    }
    leftKeyWasDown=true;
  } else if (leftKeyDown==false)
  {
    leftKeyWasDown=false;
  }
  if (rightKeyDown &&!rightKeyWasDown && currentOptionsVolume<10)
  {
    switch(optionsCase)
    {
    case 0:    
      menuSelectSFX.trigger();
      musicVolume++;
      break;

    case 1:
      menuSelectSFX.trigger();
      soundsVolume++;
      break;
    }
    rightKeyWasDown=true;
  } else if (rightKeyDown==false)
  {
    rightKeyWasDown=false;
  }

  if (areYouSureShow)
  {
    AreYouSure();
  }
}
public void SaveOptions()
{
  // Writes the three values in the order LoadSettings reads them, to settings.txt in the data
  // folder.
  String settings[]={str(musicVolume), str(soundsVolume), str(fullscreenActive)};
  saveStrings("data/settings.txt", settings);
  println("Settings Saved to settings.txt!");
}
/**
 * Static credits overlay drawn over the menu while creditsShow is set; it handles no keys itself.
 */
public void Credits()
{
  fill(0, 225);
  rectMode(CORNERS);
  rect(0, 0, width, height);
  textAlign(CENTER);
  fill(255);
  textFont(arcade, 24);
  text("CREDITS", width/2, 40);
  textFont(arcade, 14);
  text("Music:", width/2, 90);
  
  textAlign(LEFT);
  text("'Spliff And Wesson'", (width/2)-375, 110);
  text("'Realizations' and 'Strt' ", (width/2)-375, 140);
  text("'Jody Summer', 'Sidearm' and 'Sunset City'", (width/2)-375, 170);
  text("'Midnight We Ride'", (width/2)-375, 200);
  textAlign(RIGHT);
  text("by AIRGLOW", (width/2)+375, 110);
  text("by EVA", (width/2)+375, 140);
  text("by INTL.CMD", (width/2)+375, 170);
  text("by Synth Kid", (width/2)+375, 200);
  
  textAlign(CENTER);
  text("From RoyaltyFreePlanet.com", width/2, 260);
  text("under Creative Commons Attribution 3.0",width/2,290);
  text("Sound Effects from Riley Testwood", width/2, 360);
  text("Game and Programming by Alex Example", width/2, 420);
  text("Additional Help:", width/2, 480);
  text("Sam Sample, Jordan Demo", width/2, 520);
  text("and Casey Placeholder", width/2, 550);
}
/**
 * Launch-sequence fields; the Esc handlers in gameState and highScore reset them when returning to
 * the menu.
 */
float ignitionAlpha=0; //shape's alpha val
float triangleYPos;
float yDistance=80;
boolean hasSoundPlayed=false;
/**
 * Runs each menu frame after Space starts the game. The ignition glow fades in by 3.8 alpha per
 * frame and passes 250 after 66 frames; then the menu ship hides and a beam is drawn while
 * yDistance climbs by 15*fsScale per frame. Once yDistance reaches 1000 (about 62 more frames at
 * scale 1) the closing bars slide in, and 60 frames after they meet the controls screen opens.
 */
public void GameStart() {
  ignitionAlpha+=3.8; //alpha val increase
  if (ignitionAlpha>250) //game intro transition and shape disappear logic
  {
    if (hasSoundPlayed==false)
    {
      shipShootingOffSFX.trigger();
      engineStartUpSFX.stop();
      hasSoundPlayed=true;
    }
    // The beam length is k0 / yDistance: 150 at the start, with the tip at y 301, and 12 when
    // yDistance reaches 1000, with the tip at 163, so the beam retracts upward.
    triangleYPos=(k0/yDistance); //calculates the velocity of the shape when disappearing
    shipDisappear=true; //hides the menu ship
    fill(255); //colour of originl ship
    quad(2*fsScale, 154*fsScale, -2*fsScale, 154*fsScale, (-triangleYPos/5-2)*fsScale, (triangleYPos + 151)*fsScale, (triangleYPos/5+2)*fsScale, (triangleYPos + 151)*fsScale); //the beam left by the ship
    yDistance+=15*fsScale; //how fast it goes
  } else
  {
    fill(255, ignitionAlpha); //fader
    // Flicker: the alpha steps of 3.8 fall on either side of the 4.75 boundary in each 9.5 cycle,
    // so the glow drops out on some frames.
    if (ignitionAlpha%9.5>=4.75)
    {
      noFill();
    }
    
    ellipse(0, (280+shipBob)*fsScale, 80*fsScale, 40*fsScale); //only the igntion circle, the glow
  }
  if (yDistance>=1000 && gameStateNum==1) //ogic for transiitoning
  {
    transition(); 
    slide+=10*fsScale;
    // Clamped so the bars stay centred; the wait counter advances only after they meet.
    if (slide >=width)
    {
      slide=width;
      wait++;
      if (wait==60)
      {
        gameStateNum=2;
      }
    }
  } else {
    // Before the beam finishes, or after leaving the menu, the bar position and counter are
    // cleared so the next launch starts with the bars open.
    slide=0;
    wait=0;
  }
}

/**
 * Confirmation box for resetting the scores, opened from options row 2. Space or Enter resets the
 * table and closes the box; Esc closes it with no change. The key checks run only while
 * confirmationReady is true, and the box is still drawn on the frame it closes.
 */
public void AreYouSure()
{

  if (confirmationReady) {
    if (spaceBarDown && !spaceBarWasDown || enterKeyDown && !enterKeyWasDown) 
    {
      confirmationReady = false;

      ResetScore();
      restartSFX.trigger();
      areYouSureShow = false;
      if (spaceBarDown && !spaceBarWasDown)
        spaceBarWasDown=true;
      else if (enterKeyDown && !enterKeyWasDown)
        enterKeyWasDown=true;
    } else if ((spaceBarDown==false && spaceBarWasDown) || (enterKeyDown==false && enterKeyWasDown) )
    {
      spaceBarWasDown = false;
      enterKeyWasDown = false;
    }

    if (escKeyDown&&!escKeyWasDown)
    {
      escKeyWasDown=true;
      confirmationReady = false;
      areYouSureShow = false;
      menuSelectSFX.trigger();
    } else if (escKeyDown == false) { 
      escKeyWasDown = false;
    }
  }
  pushMatrix();
  translate(width/2, height/2);

  stroke(100);
  fill(0);
  rectMode(CENTER);
  rect(0, 0, 300, 125);
  textAlign(CENTER);
  fill(255);
  textFont(arcade, 18);
  text("Are you sure?", 0, -25);
  textFont(arcade, 12);
  text("Space/Enter to confirm", 0, 15);
  popMatrix();
}




//TUTORIAL
int tutorial0Frame=1;
int tutorial1Frame=0;
int tutorial2Frame=0;
int tutorial3Frame=0;

PImage tabKey;
PImage Qkey;
/**
 * Controls screen shown between the menu and a round. Space starts play: it resets the round's
 * fields, sets the first obstacle to sectors 3 to 9 with prob0 0 so that no gate spawns, moves
 * cyclerNum to the next track, and clears restarting so the full intro animation runs.
 */
public void transitionState()
{

  rectMode(CENTER);
  textAlign(CENTER);
  imageMode(CENTER);
  translate(width/2, height/2);

  Tutorial0Anim(-250, -180);
  Tutorial1Anim(-262, -80);
  Tutorial2Anim(-170,120);
  Tutorial3Anim(170,120);
  image(tabKey,40,-200);
  image(Qkey,55,-130);
  fill(255);
  textFont(arcade, 24);
  text("CONTROLS", 0, -height/2+50);
  textFont(arcade, 14);
  text(": Move ship", -100, -145);
  text(": Change Color", -70, -45);
  text(": Pause Game", 180, -190);
  text(": Cycle Music", 180, -120);
  text("Press space to continue", 0, height/2-10);
  text("Avoid grey obstacles", -170, 37);
  text("Change to same colour", 170, 25);
  text("to phase through", 150, 50);
  if (spaceBarDown==true && gameStateNum==2)
  {
    resetValues();
    startOfObstacle=3;
    endOfObstacle=9;
    prob0=0;
    cyclerNum++;
    gameStateNum=3;
    restarting=false;
  }
}

/**
 * Advances one image every 6 draw frames and cycles through 20 images, so a loop takes 120 frames;
 * the current image is loaded from disk on each call.
 */
public void Tutorial0Anim(int posX, int posY)
{
  if (frameCount%6==0)
  {
    tutorial0Frame++;
    tutorial0Frame=tutorial0Frame%20;
  }
  PImage currentFrame = loadImage ("animations/Tutorial0/sprite_" + tutorial0Frame + ".png");
  image(currentFrame, posX, posY);
}
/**
 * Advances every 6 frames through 24 images, a 144-frame loop.
 */
public void Tutorial1Anim(int posX, int posY)
{
  if (frameCount%6==0)
  {
    tutorial1Frame++;
    tutorial1Frame=tutorial1Frame%24;
  }
  PImage currentFrame = loadImage ("animations/Tutorial1/sprite_" + tutorial1Frame + ".png");
  image(currentFrame, posX, posY);
}
/**
 * Advances every 45 frames through 3 images.
 */
public void Tutorial2Anim(int posX, int posY)
{
  if (frameCount%45==0)
  {
    tutorial2Frame++;
    tutorial2Frame=tutorial2Frame%3;
  }
  PImage currentFrame = loadImage ("animations/Tutorial2/sprite_" + tutorial2Frame + ".png");
  image(currentFrame, posX, posY);
}
/**
 * Advances every 45 frames through 12 images.
 */
public void Tutorial3Anim(int posX, int posY)
{
  if (frameCount%45==0)
  {
    tutorial3Frame++;
    tutorial3Frame=tutorial3Frame%12;
  }
  PImage currentFrame = loadImage ("animations/Tutorial3/sprite_" + tutorial3Frame + ".png");
  image(currentFrame, posX, posY);
}







//lines and gameplay
int arraysLength1=2; //how many lines are in the level //the recommended size is 2

/**
 * Index of the ring that carries the obstacle and the gate; the other ring is plain.
 */
int obstacleIndex=arraysLength1 - 1; //the "main" obstacle

/**
 * scoreAddage points, times scoreMultiplier, are added every 30 frames by hud.
 */
int scoreFinal=0;
int scoreAddage=100;
float scoreMultiplier=1;



float sizeArray[] =new float[arraysLength1]; //the size of the radius, same scale as above method
float distanceArray1[] =new float[arraysLength1]; //the distance between the arrays and the center. more the farther


/**
 * Scale constant for the gameplay rings: the radius is k1 divided by distance, for example 15 at
 * distance 4000 and 500 at 120.
 */
float k1=60000; //the speed of the lines

/**
 * Obstacle span in 45-degree sectors; endOfObstacle can go above 7, which means the obstacle wraps
 * past 0 degrees.
 */
float startOfObstacle = 3; //where the obstalce starts and ends.
float endOfObstacle = 9;

/**
 * In degrees; Ship adds 6 per frame for Left and subtracts 6 for Right. It is not wrapped, so it
 * can grow without bound or go negative.
 */
float rot; //the player's rotation around the screen
/**
 * Rolled from 0 to 9 for each obstacle; a gate appears when it is at least gateProb.
 */
int prob0 = 0; //the main probability manager, basically means that a gate can never spawn IF its lower than the prob set
int prob1 = 0; //preset number that shows up randomly before the obstalce spawns and what the gate's colour will be for the level (that level only).


//ship
int shipColour = color(255, 150, 0);
boolean isShipOrange = true;
int boosterColour;
/**
 * Distance each ring moves toward the viewer per frame. It is raised by 10 at each speed-up and
 * also widens the collision window.
 */
int distanceDif=30;//the player speed relative to how fast the lines are going.

/**
 * Eight spokes, one every 45 degrees, the same sector size the obstacles use.
 */
float[] lineAngleArray =new float[8]; //how many lines that come out of the center is determined by this num

//collision detect
boolean pause;
boolean playerDied=false;
boolean restart=false;

/**
 * obstaclesPassedNum counts obstacles since the last speed-up; obstaclePassed marks the current
 * obstacle as already judged.
 */
int obstaclesPassedNum; boolean obstaclePassed; int countUp=0;
int explosionRadius=0; int explosionColour=color(0); boolean stopCountUp;
boolean isGateOrange ; //the colour of current gate's arc in the preset level
boolean gateSpawn;
/**
 * Lowered by one at each speed-up, so gates come more often: 6 gives a 40% chance (prob0 6 to 9).
 */
int gateProb=6;
boolean colourChange;
/**
 * Obstacles needed for the next speed-up. It grows by 5 each time, so the gaps are 5, 10, 15
 * obstacles and so on.
 */
int speedUpTrigger=5; //how many dead obstacles it takes to trigger speed up

boolean SPEEDUPTrigger;
int SPEEDUPTime;
boolean gamePlaying;
int gateColour;
boolean restarting;
boolean animationStarted=false;

float rightBurstInner=0;
float rightBurstOuter=0;
float leftBurstInner=0;
float leftBurstOuter=0;
boolean miniExpSide;
boolean numReset;
boolean damageStarted;
boolean bounced;
boolean explosionSoundPlayed;

float posY;
/**
 * Death bounce: each frame posY moves by -speed while speed drops by 0.1, and the direction flips
 * when posY returns to 0.
 */
float initSpeed=+5;
float speed;
float acceleration=-0.1f;
int bounceCount;


/**
 * Starts at 5 so the first increment in transitionState wraps it to 0 and the first round plays
 * track 0.
 */
int cyclerNum=5; //song
boolean songStarted0 = false; //to prevent song overlap
boolean songStarted1 = false;


AudioPlayer song0;
AudioPlayer song1;
AudioPlayer song2;
AudioPlayer song3;
AudioPlayer song4;
AudioPlayer song5;


/**
 * Draws one gameplay frame around the centre, scaled by fsScale*8/9. The order matters: the
 * obstacle is drawn from sizes computed last frame, the intro or restart animation calls Ship()
 * which rotates the matrix by rot, the death drawing reuses that rotation, and only then are
 * collisions checked and ring distances advanced. Space switches colour while alive, restarts from
 * the leaderboard, or saves a new high score; Tab pauses, Q changes track, and Esc while paused
 * returns to the menu.
 */
public void gameState()   
{

  rectMode(CENTER);
  textAlign(CENTER);
  ellipseMode(CENTER);
  translate(width/2, height/2);
  scale((fsScale)*8/9); //VERY IMPORTANT scale all the objects based on

  //the lines at the center
  stroke(100);
  strokeWeight(2/fsScale);
  noFill();
  for (int i =0; i<lineAngleArray.length; i++)
  {
    lineAngleArray[i]=45*i;
    pushMatrix();
    rotate(radians(lineAngleArray[i]));
    line(0, 0, 600, 0);
    popMatrix();
  }
  //outer rings
  noFill();
  stroke(200);
  ellipse(0, 0, 500, 500);
  stroke(255);
  ellipse(0, 0, 580, 580);

  
  // After a death no obstacle is drawn, and gateSpawn keeps its last value.
  if (!playerDied)
    obstacleSpawn();//like the name says, spawns the obsatcle and currently manages the gate

  for (int i =0; i<arraysLength1; i++) //spawning
  {
    noFill();
    strokeWeight(2/fsScale);
    stroke(100);
    // Every ring is drawn as an outline, including the obstacle ring under its arcs.
    ellipse(0, 0, sizeArray[i]*2, sizeArray[i]*2); //the scalar and center point mt also change size, setting it to one array like size
  }
  //the center of the screen (the ship's circle)
  fill(0);
  stroke(100);
  ellipse(0, 0, 30, 30);
  pushMatrix();
  if (!restarting) {
    GameIntroAnim();
  }
  if (restarting) {
    restartAnim();
  }
  
  //the mechanic
  if (spaceBarDown && !spaceBarWasDown && gamePlaying) {
    // While paused, Space has no effect but is still marked as used.
    if (!pause) {
      if (!playerDied)
      {
        colourSwitchSFX.trigger();
        if (isShipOrange)
        {
          shipColour = color(0, 150, 255); //switches mechanic
          isShipOrange = false;
        } else if (!isShipOrange)
        { //yadayada
          shipColour = color(255, 150, 0);
          isShipOrange = true;
        }
      } else if (playerDied && deathScreenState==1) {
        restart = true;
      }
      else if (playerDied && deathScreenState == 0)
      {
        restartSFX.trigger();
        SaveScore();
      }
    }
    spaceBarWasDown = true;
  } else if (spaceBarDown==false) { 
    spaceBarWasDown = false;
    // Releasing Space also clears restart, so one press restarts the round at most once.
    restart=false;
  }

  // Death runs in two stages: DamagedShip bounces the ship until bounceCount reaches 1, then
  // death() draws the explosion and the score panels. pause is forced off so the death screen
  // keeps running.
  if (playerDied)
  {
    if (bounced == false) 
    {
      DamagedShip();
    } else 
    {
      death();
    }
    pause=false;
    if (bounceCount>=1)
    {
      bounced=true;
    }
  }
  popMatrix();
  pushMatrix();
  // Combined with the earlier scale, the net scale becomes 56/45 (about 1.24) whatever fsScale is.
  scale((1/(fsScale*5/7)));
  if (pause)
  {
    fill(shipColour);
    textFont(arcade, 24);
    text("PAUSE", 0, 20);
    fill(255);
    textFont(arcade, 10);
    text("Esc: Main Menu", 0, 40);
  }
  popMatrix();
  obstacleDetect();
  
  for (int i =0; i<arraysLength1; i++)
  {
    // The size is computed before the distance moves, and a ring whose size reaches 1000 goes back
    // to distance 4000. Example at distanceDif 30: starting from 4000, a ring needs about 132
    // frames to reach distance 60, radius 1000.
    sizeArray[i] =k1/distanceArray1[i]; //the speed that the lines move depednt on how far away the ine is.
    if (pause == false && gamePlaying==true)
      distanceArray1[i] = distanceArray1[i] - distanceDif;
    if (sizeArray[i]>=1000) //once the lines reach the bottom, it will reset the center
    {
      distanceArray1[i] = 4000 ;
    }
  }
  // sizeArray still holds this frame's value of 1000 or more even though the loop above has
  // already reset the distance, so a new obstacle is rolled in the same frame. The span starts at
  // sector 0 to 7 and covers 1 to 6 sectors, so endOfObstacle can be as high as 13.
  if (sizeArray[obstacleIndex] >= 1000)
  {
    distanceArray1[obstacleIndex] = 4000 ;
    startOfObstacle = (int)random(8); //different sizes of obstacle
    endOfObstacle = startOfObstacle + (int)random(1, 7);
    prob0 = (int)random(10); //the overall probability of gate spawning
    prob1 = (int)random(2);
    obstaclePassed=false;
  } //like obstcle spawn, manages the gates
  
  if (gamePlaying) {
    pushMatrix();
    scale(1/fsScale); //VERY IMPORTANT scale all the objects scaler tp reslution and also graphic res 
    hud();
    popMatrix();
    // Track switching runs only while a round is playing.
    MusicCyclerDraw();
  }
 if (!pause)
  {
    // The banner shows for 180 frames after a speed-up; while paused neither branch runs, so the
    // count is held.
    if (SPEEDUPTrigger==true && SPEEDUPTime <180)
    {
      SPEEDUPText();
      SPEEDUPTime+=1;
    } else
    {
      SPEEDUPTime=0;
      SPEEDUPTrigger=false;
    }
  }
  
  //pause
  if (tabKeyDown && !tabKeyWasDown)
  {
    // Tab does nothing after a death, and only the alive branch sets its WasDown flag.
    if (playerDied==false)
    {
      if (pause)
      {
        pauseOutSFX.trigger();
        pause = false;
        println("Game has unpaused");
      } else if (!pause)
      {
        pauseInSFX.trigger();
        pause = true;
        println("Game has paused");
      }
      tabKeyWasDown = true;
    }
  } else if (tabKeyDown == false)
  {
    tabKeyWasDown=false;
  }
  if (qKeyDown==true&&!qKeyWasDown&&gamePlaying) //MusicCyclerDraw runs only while gamePlaying
  {
    cyclerNum++;
    qKeyWasDown=true;
  } else if (qKeyDown==false&&qKeyWasDown)
  {
    qKeyWasDown=false;
  }

  
  // Returns to the menu from pause: it restores the fields the launch sequence used up and pauses
  // every track.
  if (escKeyDown==true&&escKeyWasDown==false&&pause==true)
  {
    menuMusicStart=true;
    menuStart=true;
    gameStart=false;
    ignitionAlpha=0;
    yDistance=80;
    hasSoundPlayed=false;
    shipDisappear=false;
    gamePlaying=false;
    song0.pause();
    song1.pause();
    song2.pause();
    song3.pause();
    song4.pause();
    song5.pause();
    gameStateNum=1;
    escKeyWasDown=true;
    pause=false;
  }
}

/**
 * Fills an annular sector between radii rInner and rOuter, from aStart to aEnd in radians. It
 * walks the inner edge forward and the outer edge back, then closes the polygon. The segment count
 * is the outer radius times the span in degrees over 100, clamped to 2..360: radius 500 over 90
 * degrees gives 450, clamped to 360, and radius 15 over 45 degrees gives 6. A 0 to TWO_PI span
 * draws a full ring.
 */
public void arc2 (float xCentre, float yCentre, float rInner, float rOuter, float aStart, float aEnd) {

  int segments = constrain((int)(rOuter*degrees(abs(aStart - aEnd))/100),2,360);

  beginShape();
  for (int seg = 0; seg <= segments; seg++) { 
    float angle = map(seg, 0, segments, aStart, aEnd);
    vertex(xCentre + rInner* cos(angle), yCentre + rInner * sin(angle));
  }
  for (int seg = segments; seg >= 0; seg--) {
    float angle = map(seg, 0, segments, aStart, aEnd);
    vertex(xCentre + rOuter* cos(angle), yCentre + rOuter * sin(angle));
  }
  endShape(CLOSE);
}

/**
 * Draws the current obstacle on ring obstacleIndex, from half its radius to its full radius, with
 * a darker inner band. It may then add a gate that fills the rest of the circle, from
 * endOfObstacle to startOfObstacle + 8 sectors; for example, obstacle 3 to 9 leaves the gate at 9
 * to 11. obstacleDetect reads the gateSpawn and isGateOrange set here later in the same frame.
 */
public void obstacleSpawn()
{
  noStroke();
  fill(100); //basic spawn colour
  arc2(0, 0, sizeArray[obstacleIndex] * 1 / 2, sizeArray[obstacleIndex], startOfObstacle * (PI / 4), endOfObstacle * (PI / 4));
  strokeWeight(sizeArray[obstacleIndex]/200);
  stroke(0);
  fill(80);
  arc2( 0, 0, sizeArray[obstacleIndex] * 1 / 2, sizeArray[obstacleIndex]  * 3 / 4, startOfObstacle * (PI / 4), endOfObstacle * (PI / 4)); 

  if (prob0 >= gateProb) { //manages the gate
    gateSpawn=true;
    noStroke();
    int gateColourShade;
    // prob1 is 0 or 1: 1 gives a blue gate, 0 an orange one.
    if (prob1 >=1)
    {
      gateColour = color(0, 150, 255);//if set to 1, blue, if set to 0, orange.
      gateColourShade = color(0, 100, 200);
      isGateOrange = false;
    }
    else
    {
      gateColour = color(255, 150, 0);
      gateColourShade = color(200, 100, 0);
      isGateOrange = true;
    }
    fill(gateColour);
    arc2(0, 0, sizeArray[obstacleIndex] * 1 / 2, sizeArray[obstacleIndex], endOfObstacle * (PI / 4), (startOfObstacle + 8) *  (PI / 4));
    strokeWeight(sizeArray[obstacleIndex]/200);
    stroke(0);
    fill(gateColourShade);
    arc2(0, 0, sizeArray[obstacleIndex] * 1 / 2, sizeArray[obstacleIndex]  * 3 / 4, endOfObstacle * (PI / 4), (startOfObstacle + 8) *  (PI / 4));
  }
  else
  {
    gateSpawn=false;
  }
}

/**
 * Explosion stage after the bounce. countUp advances on the 4 frames out of every 8 when the
 * colour is red. After 70 steps (about 140 frames) the inner radius grows by 3 per frame toward
 * the outer radius of 38 + countUp, and countUp is frozen. Once the inner radius passes 75 (26
 * frames of growth) the score panel from highScore is drawn, and a restart request resets the
 * round into restartAnim.
 */
public void death()
{
  if (!explosionSoundPlayed)
  {
    explosionSFX.trigger(); 
    explosionSoundPlayed=true;
  }
  if (keyPressed == false)
    restart=false;

  // colourChoice starts false on every call, so the colour is red when frameCount % 8 is 4 to 7
  // and white otherwise.
  boolean colourChoice=false;
  if (frameCount%8>=4)
  {
    if (colourChoice)
    {
      colourChoice=false;
    }
    if (!colourChoice)
    {
      colourChoice=true;
    }
    if (stopCountUp==false)
    {
      countUp++;
    }
  }
    if (!colourChoice)
    {
      explosionColour=color(255); 
    } else explosionColour=color(255, 0, 0);

    if (countUp>=70 && explosionRadius <38 + countUp) 
    {
      explosionRadius+=3;
    
      stopCountUp = true;
    }
    noStroke();
    fill(explosionColour);
    // Centred at y 250 in the ship's rotated frame, so the blast sits where the ship was.
    arc2(0, 250, explosionRadius, 38+ countUp, 0, TWO_PI );
    if ( explosionRadius >75)
    {
      highScore();
      if (restart)
      {
        // Restart: resetValues sets recordedTime to 0 and gamePlaying to false, and restarting
        // makes gameState run the short restartAnim instead of the intro.
        restartSFX.trigger();
        explosionSoundPlayed=false;
        deathSFX.stop();
        restarting=true;
        resetValues();
      }
    }
  }

  
  /**
   * Draws the score and the track number while alive, and adds to the score every 30 frames unless
   * paused. For example, with a multiplier of 1.05 each step adds 105, since the product is
   * truncated to int.
   */
  public void hud()
  {
    if (!playerDied)
    {
      fill(255);
      textFont(arcade,16 + (8*(fsScale-1)));
      text("Score: "+scoreFinal, 0, -height/3); //displays the score.
      text("Music track: " + (cyclerNum % 6 + 1), 0, height * 6 / 11);
      if (frameCount%30==0&&!pause)
      {
        scoreFinal=(int)(scoreFinal+(scoreAddage*scoreMultiplier));
      }
    }
  }
  
  /**
   * Judges the obstacle once, on the first frame its ring radius lies inside the window from 460 -
   * distanceDif to 530 + 5*distanceDif (430 to 680 at the starting speed). b is the ship's angle
   * measured clockwise from the right, since the ship is drawn at +y, 90 degrees from 0. Java's %
   * keeps the sign, so a negative rot gives a negative b, which is shifted into 0..360 as c.
   * Surviving counts the obstacle, and the speed rises after every speedUpTrigger obstacles.
   */
  public void obstacleDetect()
  {
    float b = (rot + 90) % 360; //adds 90 deg cause processing prob thinks 0* starts on the right side. Once angle gets bigger than 360, it will reset
    if ( sizeArray[obstacleIndex] >= (460 - distanceDif) && sizeArray[obstacleIndex] <= (530 + distanceDif*5) && playerDied ==false) {

      if (obstaclePassed==false)
      {
        if (b<=0) { //converts the previously calc'd rot to 360* degrees
          float c = 360 + b; //adds the unused deg (max rot =360). neg values indicate passed 0*
          // An end past sector 7 means the span crosses 0 degrees, so the safe zone is the gap
          // between (end-8)*45 and start*45. Example: start 6, end 10 covers 270 to 450, and only
          // angles strictly between 90 and 270 survive.
          if (endOfObstacle > 7) //obstacle wraps past 0 degrees
          {
            if (!(c < (startOfObstacle * 45) && c > ((endOfObstacle-8) * 45))) {//neg rot
              println("Player died: collision with obstacle c1");
              playerDied = true;
              deathSFX.trigger();
            }
          } else if ( c >= (startOfObstacle * 45) && c <= (endOfObstacle * 45)) { //normal
            println("Player died: collision with obstacle c2");
            playerDied = true;
            deathSFX.trigger();
          }
        } else if (endOfObstacle > 7) //obstacle wraps past 0 degrees, positive rotaton
        {
          if (!(b < (startOfObstacle * 45) && b > ((endOfObstacle-8) * 45))) {
            println("Player died: collision with obstacle b1");
            playerDied = true;
            deathSFX.trigger();
          }
        } else if ( b >= (startOfObstacle * 45) && b <= (endOfObstacle * 45)) { //normal
          println("Player died: collision with obstacle b2");
          playerDied = true;
          deathSFX.trigger();
        }
      }
      // The gate fills the sectors the obstacle leaves open, so only a ship of the gate's colour
      // gets through the gap; a match adds 0.05 to the multiplier.
      if (gateSpawn) {
        if (isShipOrange != isGateOrange && obstaclePassed==false) { //if orange!=blue
          println("Player died: collision with gate");
          playerDied = true;
          deathSFX.trigger();
        } else if ((isShipOrange == isGateOrange) && obstaclePassed==false)
        {
          multiplierUpSFX.trigger();
          scoreMultiplier+=.05;
        }
      }
      if (obstaclesPassedNum >=speedUpTrigger)
      {
        println("Pizza time");
      }
      // Marks the obstacle as judged so later frames in the window skip it. Example: surviving the
      // fifth obstacle triggers the first speed-up and resets the count, and the next speed-up
      // needs 10.
      if (!playerDied&&obstaclePassed==false)
      {
        obstaclesPassedNum++;
        println(obstaclesPassedNum);
        obstaclePassed=true;
        if (obstaclesPassedNum>=speedUpTrigger)
        {
          SPEEDUPTrigger=true;
          obstaclesPassedNum=0;
          speedUpTrigger +=5;
          distanceDif+=10;
          println("speed increased "+ distanceDif);
          gateProb--;
        }
      }
    }
  }
  /**
   * The font size follows ring 0's radius, so the banner grows as that ring comes closer; it
   * flashes every 4 frames between the ship colour and white.
   */
  public void SPEEDUPText()
  {
    textFont(arcade, sizeArray[0]/4);
    int textFill;
    textFill=color(shipColour);
    if (frameCount%8>=4)
    {
      fill(textFill);
    } else
    {
      textFill=color(255);
      fill(textFill);
    }
    text("SPEED UP", 0, 0);
  }
  /**
   * Returns each per-round field to its start value, including speed, score, multiplier, gate odds
   * and the ring distances 2000 and 4000. recordedTime 0 makes the next intro or restart animation
   * start its clock again.
   */
  public void resetValues()
  {
    gamePlaying=false;
    recordedTime=0;
    playerDied=false;
    countUp=0;
    explosionRadius=0;
    distanceDif=30;
    stopCountUp=false;
    rot=0;
    scoreFinal=0;
    scoreMultiplier=1;
    shipColour = color(255, 150, 0);
    isShipOrange = true;
    obstaclesPassedNum=0;
    gateProb=6;
    speedUpTrigger=5;
    scoreChecked=false;
    explosionSoundPlayed=false;
    bounced=false;
    damageStarted=false;
    bounceCount=0;
    for (int i=0; i<arraysLength1; i++)
    {
      sizeArray[i]=0;
      distanceArray1[i]=4000*(i+1)/arraysLength1;
    }
  }
  /**
   * rotate() is applied to the caller's matrix with no push/pop, so anything drawn after it in
   * gameState's push block, including the death screen, shares the ship's angle. Input turns the
   * ship 6 degrees per frame only while playing and unpaused, and holding both keys cancels out.
   * The booster flickers every 4 frames during play and stays white otherwise.
   */
  public void Ship()
  {
    rotate(radians(rot));//makes this nonconstant. 0 is default cause adds 90 deg
    if (!playerDied) {
      //the player's ship itself
      noStroke();
      fill(shipColour);
      quad(0, 225, 50, 280, 0, 260, -50, 280);
      if (!pause&&gamePlaying==true) {
        if (leftKeyDown)
          rot = rot + 6;
        if (rightKeyDown)
          rot = rot - 6;
        else rot = rot + 0;
      }
      boolean colourChoice=true;
      if (frameCount%8>=4&&gamePlaying&&!pause)
        colourChoice=!colourChoice;
      if (colourChoice==false)
        boosterColour=color(50);
      if (colourChoice)
        boosterColour=color(255);
      fill(boosterColour);
      triangle(34, 274, 0, 261, -34, 274);
    }
  }
  /**
   * Bounce of the greyed ship after a hit. On the first call speed starts at 5, and posY moves by
   * -speed while speed drops by 0.1 per frame. The ship rises about 127 units, stops after 50
   * frames and falls back. When posY returns to 0, speed flips and bounceCount reaches 1, which
   * gameState uses to switch to death().
   */
  public void DamagedShip()
  {
    noStroke();
    fill(100); //basic spawn colour
    quad(0, 225+posY-speed*5, 50, 280+posY-speed*2, 0, 260+posY, -50, 280+posY-speed*2);
    boosterColour=color(50);
    fill(boosterColour);
    triangle(34, 274+posY-speed, 0, 261+posY, -34, 274+posY-speed);

    if (damageStarted==false)
    {
      speed=initSpeed;
      bounceCount=0;
      damageStarted=true;
    }
    posY-=speed;
    speed+=acceleration;
    if (posY>=0)
    {
      speed=-speed;
      bounceCount+=1;
    }
    fill(255);
    arc2(10, 265+posY, rightBurstInner, rightBurstOuter, 0, TWO_PI);
    arc2(-10, 265+posY, leftBurstInner, leftBurstOuter, 0, TWO_PI);


    // Two small bursts take turns. The active side's inner radius grows by 1 per frame and hands
    // over after passing 20, and that side's radii are zeroed at the start of its turn; the other
    // side's outer radius grows only while its inner radius is past 20.
    if (miniExpSide==false)
    {
      if (numReset==false)
      {
        rightBurstInner=0;
        rightBurstOuter=0;
        numReset=true;
      }
      rightBurstInner+=1;
      if (leftBurstInner>20)
      {
        leftBurstOuter+=1;
      }
      if (rightBurstInner>20)
      {
        numReset=false;
        miniExpSide=!miniExpSide;
      }
    } else
    {
      if (numReset==false)
      {
        leftBurstInner=0;
        leftBurstOuter=0;
        numReset=true;
      }
      leftBurstInner+=1;
      if (rightBurstInner>20)
      {
        rightBurstOuter+=1;
      }
      if (leftBurstInner>20)
      {
        numReset=false;
        miniExpSide=!miniExpSide;
      }
    }
  }
/**
 * Standard launcher: starts the sketch by class name and passes any command-line arguments on to
 * PApplet.main.
 */
static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "PhasR_Complete" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
