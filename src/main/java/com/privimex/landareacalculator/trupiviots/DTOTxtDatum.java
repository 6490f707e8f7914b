/*
 * Builds a datum from one line of well-known-text style projection text. The constructor first
 * hands DTODatum an empty name and zeros, then searches the stored line for each PARAMETER entry
 * and the GEOGTRAN name and overwrites those values through the setters. getParmByName reads the
 * number between the comma after a parameter name and the next closing bracket. getItemByName
 * reads the quoted text after an item's opening bracket. A missing or unparsable parameter becomes
 * 0.
 */
package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

public class DTOTxtDatum extends DTODatum implements Serializable {


    /**
     * The serialization runtime associates with each Serializable class a version number, called a serialVersionUID
     */
    private static final long serialVersionUID = 8893776842254106407L;
    /**
     * Each constant stops at the closing quote of the parameter name. getParmByName then skips
     * exactly one more character, the comma, to reach the number.
     */
    private final String PARAM_PARAMETER_Scale_Difference = "PARAMETER[\"Scale_Difference\"";
    private final String PARAM_PARAMETER_X_Axis_Rotation = "PARAMETER[\"X_Axis_Rotation\"";
    private final String PARAM_PARAMETER_X_Axis_Translation = "PARAMETER[\"X_Axis_Translation\"";
    private final String PARAM_PARAMETER_Y_Axis_Rotation = "PARAMETER[\"Y_Axis_Rotation\"";
    private final String PARAM_PARAMETER_Y_Axis_Translation = "PARAMETER[\"Y_Axis_Translation\"";
    private final String PARAM_PARAMETER_Z_Axis_Rotation = "PARAMETER[\"Z_Axis_Rotation\"";
    private final String PARAM_PARAMETER_Z_Axis_Translation = "PARAMETER[\"Z_Axis_Translation\"";
    /**
     * The raw text is kept package-private after construction; the setters copy the parsed values
     * out of it.
     */
    String line;

    /**
     * For PARAMETER["Scale_Difference",2.5] the scale becomes 2.5*0.000001+1 = 1.0000025. With no
     * such parameter the lookup gives 0, so m is exactly 1.0.
     */
    public DTOTxtDatum(String line) {
        super("", 0, 0, 0, 0, 0, 0, 0);

        this.line = line;
        setdx((float) getParmByName(PARAM_PARAMETER_X_Axis_Translation, line));
        setdy((float) getParmByName(PARAM_PARAMETER_Y_Axis_Translation, this.line));
        setdz((float) getParmByName(PARAM_PARAMETER_Z_Axis_Translation, this.line));
        setwx((float) getParmByName(PARAM_PARAMETER_X_Axis_Rotation, this.line));
        setwy((float) getParmByName(PARAM_PARAMETER_Y_Axis_Rotation, this.line));
        setwz((float) getParmByName(PARAM_PARAMETER_Z_Axis_Rotation, this.line));
        setname(getItemByName("GEOGTRAN", this.line));
        // scale difference is given in ppm
        setm((float) getParmByName(PARAM_PARAMETER_Scale_Difference, this.line) * 0.000001f + 1.0f);
    }

    private String getItemByName(String item, String text) {
        String result = "";
        // For item GEOGTRAN and text GEOGTRAN["abc",... n lands on G. Adding the length 8 plus 2
        // skips the [" so the substring runs from a up to the next quote, giving abc. If no
        // closing quote follows, substring throws out of the constructor.
        int n = text.indexOf(item + "[\"");
        if (n < 0) return "";
        n = n + item.length() + 2;
        result = text.substring(n, text.indexOf("\"", n));
        return result;

    }

    private double getParmByName(String item, String text) {
        double result;
        int n;
        n = text.indexOf(item);
        if (n < 0) return 0;
        // skip the comma after the parameter name
        n = n + item.length() + 1;
        try {
            // For ...X_Axis_Translation",-191.9] the substring is -191.9. If no ] follows, or the
            // text is not a number, the exception is caught and 0 is used.
            result = Double.parseDouble(text.substring(n, text.indexOf("]", n)));
        } catch (Exception ex) {
            result = 0;
        }


        return result;
    }

}
