/*
 * Provides static helpers for a 480 by 800 pixel screen mapped onto physics units. It holds scale
 * constants, builds four static walls that enclose the field in a Box2D world, parses fractional
 * sizes into pixels and formats times as clock strings. Wall building and size parsing both
 * produce TouchPoint pairs, and each wall body is tagged with a BodyData carrying its half
 * extents.
 */
package game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class TimeFormat {

    public static float scaleX = 4.80F;
    public static float scaleY = 8F;
    /**
     * 480/4.8 and 800/8 both give 100, and both pixelToWorld factors are 0.01, so 480 by 800
     * pixels map to 4.8 by 8 units.
     */
    public static final float worldWidth = 480F/scaleX;
    public static final float worldHeight = 800/scaleY;
    public static final float pixelToWorldX = scaleX/480f;
    public static final float pixelToWorldY = scaleY/800f;
    
    private static float textScale = 1.1111112f;
    
    private static final Vector2 tmpVector = new Vector2();

    public static float toFloat(int p_int)
    {
        return p_int;
    }
    
    public static float toScaledFloat(int p_int)
    {
        // Example: 9 becomes about 10.0.
        return textScale*p_int;
    }

    public static void createBoundaries( World world){
        // These are the centres of the bottom, left, top and right walls; the field spans 0 to 4.8
        // across and 0 to 8 up.
        float[] bounds_x = {2.4f, 0.1f, 2.4f, 4.7f};
        float[] bounds_y = {-0.1f, 4.0f, 8.1f, 4.0f};

        for(int t_Boudary = 0; t_Boudary < bounds_y.length; t_Boudary++)
        {
            BodyDef box_three_def = new BodyDef();
            box_three_def.type = BodyDef.BodyType.StaticBody;
            tmpVector.set(bounds_x[t_Boudary], bounds_y[t_Boudary]);
            box_three_def.position.set(tmpVector);

            FixtureDef box_three_fixture_def = new FixtureDef();
            PolygonShape box_three_shape = new PolygonShape();
            TouchPoint p_touch;
            // setAsBox takes half extents, so walls 0 and 2 are 4.8 wide and 0.6 thick, while
            // walls 1 and 3 are 0.2 thick and 8 tall.
            if( t_Boudary == 0){
                p_touch = new TouchPoint(bounds_x[t_Boudary], 0.3f);
            }else if( t_Boudary < 2){
                p_touch = new TouchPoint(bounds_x[t_Boudary], bounds_y[t_Boudary]);
            }else if( t_Boudary < 3){
                p_touch = new TouchPoint(bounds_x[t_Boudary], 0.3f);
            }else{
                p_touch = new TouchPoint(0.1f, bounds_y[t_Boudary]);
            }
            box_three_shape.setAsBox(p_touch.x, p_touch.y);
            box_three_fixture_def.shape = box_three_shape;

            Body m_BoundBoxBody = world.createBody(box_three_def);
            m_BoundBoxBody.createFixture(box_three_fixture_def);
            // The shape can be disposed once the fixture exists, because Box2D copies it into the
            // fixture.
            box_three_shape.dispose();
            m_BoundBoxBody.setUserData(new BodyData(ShapeKind.ShapeType.POLYGON,p_touch));
        }          
    }
    
    public static TouchPoint parseSize(String p_data, boolean p_half)
    {
        TouchPoint result = null;
        // Input is "x,y" given as fractions of the screen, and fewer than two tokens throws
        // ArrayIndexOutOfBoundsException. Example: "0.5,0.25" gives 240, 200, or 120, 100 when
        // halved.
        String tokens[] = p_data.split(",");
        float t_X;
        float t_Y;
        if( p_half)
        {
            t_X = Float.parseFloat(tokens[0])*480f/2;
            t_Y = Float.parseFloat(tokens[1])*800f/2;
        }
        else
        {
            t_X = Float.parseFloat(tokens[0])*480f;
            t_Y = Float.parseFloat(tokens[1])*800f;
        }
        result = new TouchPoint(t_X, t_Y);
        return result;
    }

    /**
     * 125 gives "02:05", 600 gives "10:00" and 3725 gives "01:02:05".
     */
    public static String formatSeconds(int time) {
        int mins = 0;
        int secs = time;

        String format = "";

        if(secs >= 60) {
            mins = secs/60;
            secs -= mins*60;
        }

        if(mins < 10){ format = "0"+mins; }
        else if(mins >= 60) { format = (mins/60 < 10 ? "0" : "") + mins/60 + (mins%60 < 10 ? ":0" : ":") + mins%60; }
        else{ format = "" + mins; }

        if(secs < 10){ format += ":0" + secs; }
        else {format += ":" + secs; }

        return format;
    }

    public static CharSequence formatDuration(long millis) {
        // Hours wrap at 24, so 90,000,000 ms (25 hours) prints 01:00:00.
        long seconds = (millis / 1000) % 60, minutes = ((millis / (1000 * 60)) % 60), hours = ((millis / (1000 * 60 * 60)) % 24);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
