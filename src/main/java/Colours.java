/*
 * Hands out a fixed palette in rotation and offers static helpers that map a temperature to a
 * shade of red, build colours from clamped floating-point components, read those components back,
 * and pick black or white for contrast. The rotation index is shared static state, so every caller
 * of nextColour advances the same cycle.
 */
import java.awt.Color;

class Colours extends Color {

    final static Color purple=new Color(0x66,0,0xcc);
    final static Color brown=new Color(0x66,0x33,0);
    final static Color grey=new Color(0x36,0x36,0x36);
    final static Color brightPink=new Color(255,0,222);

    static int nextColourIndex=-1;
    /**
     * The bare names red, blue, green and so on resolve to Color's inherited static constants
     * because this class extends Color.
     */
    final static Color[] colourSequence={red,blue,green,yellow,pink,orange,purple,brown,cyan,grey};

    Colours(){
        super(0);
    }

    static Color nextColour(){
        // Wraps after the last entry: with ten colours, index 9 (grey) resets to -1, so the next
        // call returns red again.
        if (nextColourIndex==(colourSequence.length-1))
            nextColourIndex=-1;
        nextColourIndex++;
        return colourSequence[nextColourIndex];
    }

    final static double maximumExpectedTemperature=1000;
    final static double minimumExpectedTemperature=0;
    /**
     * Convert temperature values to colours (very very approximately)
     */
    static Color temperature2Colour(double temperature){
        double posTemp=temperature-minimumExpectedTemperature;
        double ratio=posTemp/maximumExpectedTemperature;
        ratio=Math.max(0,ratio);
        ratio=Math.min(1,ratio);
        // The red channel runs from 0.3 to 1.0. For example, 500 gives a ratio of 0.5 and red
        // 0.65, negatives give 0.3, and anything at or above 1000 saturates at 1.0.
        return new Color((float)(ratio*0.7+0.3),0,0);
    }

    /**
     * Convert floating-point RGB components to a Java colour, clamping each to [0,1]
     */
    static Color RGB2JavaFormat(double red, double green, double blue){
        return new Color(
                (float)Math.min(Math.max(red,0),1),
                (float)Math.min(Math.max(green,0),1),
                (float)Math.min(Math.max(blue,0),1)
        );
    }
    static double javaFormat2R(Color colour){
        // Components come back as floats in the range 0 to 1, not 0 to 255.
        float[] rgb=colour.getRGBColorComponents(null);
        return rgb[0];
    }
    static double javaFormat2G(Color colour){
        float[] rgb=colour.getRGBColorComponents(null);
        return rgb[1];
    }
    static double javaFormat2B(Color colour){
        float[] rgb=colour.getRGBColorComponents(null);
        return rgb[2];
    }

    /**
     * Gets a contrasting colour to a given colour (only black and white).
     */
    static Color contrast(Color colour){
        // Three 0–255 channels sum to at most 765, so 382 is about half. Pure yellow (510) gets
        // black, and pure blue (255) gets white.
        if (colour.getRed()+colour.getBlue()+colour.getGreen()>382) // >50%
            return Color.black;
        else
            return Color.white;
    }
}
