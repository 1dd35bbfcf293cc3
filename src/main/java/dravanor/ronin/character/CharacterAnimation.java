/*
 * Builds a character's sprite animation from image files whose names are the template's image base
 * plus a sequence code. The constructor registers walk, fight, die and pose sequences. Walk frame
 * times come from the character's speed, and fight frame times come from the delay of its first
 * strike order, so quicker units animate faster. The west-facing sequences load the east images
 * with a different last argument. Each walk and fight sequence passes POSE where the die and pose
 * sequences pass null.
 */
package dravanor.ronin.character;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationSequence;
import dravanor.util.IntegerMapping;

import java.net.MalformedURLException;

public class CharacterAnimation extends Animation
{
  /**
   * Copied from the character's name once, at construction.
   */
  private String mName;

  /**
   * Sequence names, which are also appended to the image base to form file names, e.g. the base
   * plus WN for walking north.
   */
  public static final String WALK_NORTH   = "WN";
  public static final String WALK_SOUTH   = "WS";
  public static final String WALK_EAST     = "WE";
  public static final String WALK_WEST   = "WW";
  public static final String FIGHT_NORTH  = "FN";
  public static final String FIGHT_SOUTH   = "FS";
  public static final String FIGHT_EAST     = "FE";
  public static final String FIGHT_WEST  = "FW";
  public static final String POSE        = "P";
  public static final String DIE_A       = "DA";
  public static final String DIE_B       = "DB";

  private static final int DIE_TIME_PER_FRAME = 500;

  public CharacterAnimation( RoninCharacter character, int leftOffset, int rightOffset, int topOffset, IntegerMapping recolor )
    throws MalformedURLException
  {
    super( leftOffset, rightOffset, topOffset );

    mName = character.GetName();

    // Common prefix for every image path: a sequence's path is Chars/, then the template's image
    // base, then the sequence code.
    String baseURL = "Chars/" + character.mTemplate.mImageNameBase;

    int walkTimePerFrame = GetWalkTimePerFrame( character );
    int fightTimePerFrame = GetFightTimePerFrame( character );

    AddSequence( new AnimationSequence( WALK_NORTH,
            baseURL + WALK_NORTH,
            0, 0, false,
            2, walkTimePerFrame,
            recolor,
            POSE, 0 ) );

    AddSequence( new AnimationSequence( WALK_SOUTH,
            baseURL + WALK_SOUTH,
            0, 0, false,
            2, walkTimePerFrame,
            recolor,
            POSE, 0 ) );

    AddSequence( new AnimationSequence( WALK_EAST,
            baseURL + WALK_EAST,
            0, 0, false,
            2, walkTimePerFrame,
            recolor,
            POSE, 0 ) );

    // West reuses the east images and passes 2 as the final argument, where the other walk
    // sequences pass 0.
    AddSequence( new AnimationSequence( WALK_WEST,
            baseURL + WALK_EAST,
            0, 0, false,
            2, walkTimePerFrame,
            recolor,
            POSE, 2 ) );

    AddSequence( new AnimationSequence( FIGHT_NORTH,
            baseURL + FIGHT_NORTH,
            0, 0, false,
            2, fightTimePerFrame,
            recolor,
            POSE, 0 ) );

    AddSequence( new AnimationSequence( FIGHT_SOUTH,
            baseURL + FIGHT_SOUTH,
            0, 0, false,
            2, fightTimePerFrame,
            recolor,
            POSE, 0 ) );

    AddSequence( new AnimationSequence( FIGHT_EAST,
            baseURL + FIGHT_EAST,
            0, 0, false,
            2, fightTimePerFrame,
            recolor,
            POSE, 0 ) );

    // Same pattern as walking west: east fight images with 2 as the final argument.
    AddSequence( new AnimationSequence( FIGHT_WEST,
            baseURL + FIGHT_EAST,
            0, 0, false,
            2, fightTimePerFrame,
            recolor,
            POSE, 2 ) );

    // Each die sequence has one frame and a frame time of 0, and passes null where the moving
    // sequences pass POSE.
    AddSequence( new AnimationSequence( DIE_A,
            baseURL + DIE_A,
            0, 0, false,
            1, 0,
            recolor,
            null, 0 ) );

    AddSequence( new AnimationSequence( DIE_B,
            baseURL + DIE_B,
            0, 0, false,
            1, 0,
            recolor,
            null, 0 ) );

    // The pose is registered through the AddSequence overload that takes an extra argument, here
    // 2.
    AddSequence( new AnimationSequence( POSE,
            baseURL + POSE,
            0, 0, false,
            1, 0,
            recolor,
            null, 0 ),
        2 );
  }

  /**
   * Frame time is 500 / speed plus 50, so speed 2 gives 300 and speed 5 gives 150; integer
   * division truncates, and a speed of 0 throws ArithmeticException.
   */
  private int GetWalkTimePerFrame( RoninCharacter character )
  {
    int speed = character.GetSpeed();
    int estimatedWalkTimePerFrame = 500 / speed;
    int actualWalkTimePerFrame = estimatedWalkTimePerFrame + 50;

    return actualWalkTimePerFrame;
  }

  /**
   * Half the first strike order's delay estimate (a right shift by one) plus 50, so a delay of 500
   * gives 300; the strike order list must hold at least one order.
   */
  private int GetFightTimePerFrame( RoninCharacter character )
  {
    int estimatedFightTimePerFrame = character.GetStrikeOrderList().GetFirstOrder().GetDelayEstimate() >> 1;
    int actualFightTimePerFrame = estimatedFightTimePerFrame + 50;
    return actualFightTimePerFrame;
  }
}
