/*
 * Static helpers for a land-area app. They keep the local coordinate setup, datum, ellipsoid,
 * calibration flag and map type in the shared preferences file "MyPrefsFile", and each save method
 * writes the keys its load counterpart reads. Point lists are prepared for drawing by taking the
 * lower corner from getMinMap, shifting with tinhtienList so coordinates start at zero, then
 * fitting with scaleList using the width and height from getSizeMap. Confirmation and text-entry
 * dialogs report the user's choice by sending a Message to the caller's Handler. Input filters,
 * number formats with US symbols and screen, network and tab helpers round out the class.
 */
package com.privimex.landareacalculator.trupiviots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Display;
import android.widget.EditText;
import android.widget.TabHost;

import com.privimex.landareacalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Update location + accuracy and return updated location
     */
    public static DTOPointblh updateWithNewLocation(Location location) {
        if (location == null) {
            return null;
        } else {
            DTOPointblh pointblh = new DTOPointblh(location.getLatitude(), location.getLongitude(), location.getAltitude());
            pointblh.setAccuracy(location.getAccuracy());
            return pointblh;
        }
    }

    /**
     * Writes every field of the setup into "MyPrefsFile". Doubles go in as floats, so
     * loadLocalSetup reads back only float precision. The reference point is written only when
     * present; when it is null, earlier saved values stay in place and are loaded again.
     */
    public static void saveLocalSetup(Context context, DTOLocalSetup localSetup) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor mySPEditor = mySharedPreferences.edit();

        if (localSetup.getMoccantim() != null) {
            mySPEditor.putFloat("moccantimX", (float) localSetup.getMoccantim().getX());
            mySPEditor.putFloat("moccantimY", (float) localSetup.getMoccantim().getY());
            mySPEditor.putFloat("moccantimB", (float) localSetup.getMoccantim().getB());
            mySPEditor.putFloat("moccantimL", (float) localSetup.getMoccantim().getL());
        }
        // The meridian is kept as three strings because loadLocalSetup parses them back with
        // Integer.parseInt and Double.parseDouble.
        mySPEditor.putString("kinhtuyentrucDo", String.valueOf(localSetup.getKinhtuyentruc().getDoGoc()));
        mySPEditor.putString("kinhtuyentrucPhut", String.valueOf(localSetup.getKinhtuyentruc().getPhut()));
        mySPEditor.putString("kinhtuyentrucGiay", String.valueOf(localSetup.getKinhtuyentruc().getGiay()));
        mySPEditor.putString("muichieu", localSetup.getMuichieu());
        mySPEditor.putFloat("dolechx", localSetup.getDolechX());
        mySPEditor.putFloat("dolechy", localSetup.getDolechY());
        mySPEditor.putBoolean("kieuhhienthiXY", localSetup.isCoordiXY());
        mySPEditor.putFloat("docaomuocnuocbien", localSetup.getDocaomucnuocbien());

        // saveDatum and saveElipsoid open and commit their own editors on the same file before
        // this editor commits below. A failure in either shows the input-error alert rather than
        // throwing.
        saveDatum(context, localSetup.getHequychieuNguoidung().getDatum());
        saveElipsoid(context, localSetup.getHequychieuNguoidung().getElipsoid());

        mySPEditor.putString("unitgocname", localSetup.getUnitGName());
        mySPEditor.putString("unitdainame", localSetup.getUnitDaiName());
        mySPEditor.putFloat("unitgocvalue", (float) localSetup.getUnitGVal());
        mySPEditor.putFloat("unitdaivalue", (float) localSetup.getUnitDaiVal());
        mySPEditor.putFloat("scalefactor", (float) localSetup.getScaleFactor());
        mySPEditor.putString("projcsname", localSetup.getNamePROJCS());


        // commit writes synchronously. The settings are on disk when this returns, so a
        // loadLocalSetup right after sees them.
        mySPEditor.commit();
    }

    /**
     * Rebuilds the setup from the keys saveLocalSetup writes. When nothing was saved, the defaults
     * below apply: meridian 105°0'0", "3" for muichieu, offsets 0 and 500000, unit names "-" and
     * "m", unit values 1.0 and scale factor 0. The user projection comes from loadDatum and
     * loadElipsoid.
     */
    public static DTOLocalSetup loadLocalSetup(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        DTOPoint moccantim = new DTOPoint(mySharedPreferences.getFloat("moccantimX", 0f), mySharedPreferences.getFloat("moccantimY", 0f), 0, "", mySharedPreferences.getFloat("moccantimB", 0f), mySharedPreferences.getFloat("moccantimL", 0f));
        // parseInt throws NumberFormatException if the stored degree or minute string is not a
        // whole number, so these keys must only be written through saveLocalSetup.
        DTOGoc kinhtuyentruc = new DTOGoc(Integer.parseInt(mySharedPreferences.getString("kinhtuyentrucDo", "105")), Integer.parseInt(mySharedPreferences.getString("kinhtuyentrucPhut", "0")), Double.parseDouble(mySharedPreferences.getString("kinhtuyentrucGiay", "0")));
        DTOLocalSetup localSetup = new DTOLocalSetup(moccantim, kinhtuyentruc, mySharedPreferences.getString("muichieu", "3"), mySharedPreferences.getFloat("docaomuocnuocbien", 0f), mySharedPreferences.getFloat("dolechx", 0f), mySharedPreferences.getFloat("dolechy", 500000f), mySharedPreferences.getBoolean("kieuhhienthiXY", false), loadHequychieuNguoidung(context));

        localSetup.setUnitGName(mySharedPreferences.getString("unitgocname", "-"));
        localSetup.setUnitDaiName(mySharedPreferences.getString("unitdainame", "m"));
        localSetup.setNamePROJCS(mySharedPreferences.getString("projcsname", "-"));
        localSetup.setScaleFactor(mySharedPreferences.getFloat("scalefactor", 0f));
        localSetup.setUnitGVal(mySharedPreferences.getFloat("unitgocvalue", 1.0f));
        localSetup.setUnitDaiVal(mySharedPreferences.getFloat("unitdaivalue", 1.0f));

        return localSetup;
    }

    public static DTOHequychieuperson loadHequychieuNguoidung(Context context) {
        return new DTOHequychieuperson(loadElipsoid(context), loadDatum(context));
    }

    /**
     * Stores the datum name and its seven parameters as strings from Double.toString. A null datum
     * is ignored. Any exception during the write shows the input-error alert instead of
     * propagating.
     */
    public static void saveDatum(Context context, DTODatum d) {
        if (d != null) {
            try {
                SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor mySPEditor = mySharedPreferences.edit();

                mySPEditor.putString("hequychieudatum", d.getname());
                mySPEditor.putString("configdatumdx", Double.toString(d.getdx()));
                mySPEditor.putString("configdatumdy", Double.toString(d.getdy()));
                mySPEditor.putString("configdatumdz", Double.toString(d.getdz()));
                mySPEditor.putString("configdatumwx", Double.toString(d.getwx()));
                mySPEditor.putString("configdatumwy", Double.toString(d.getwy()));
                mySPEditor.putString("configdatumwz", Double.toString(d.getwz()));
                mySPEditor.putString("configdatumm", Double.toString(d.getm()));

                mySPEditor.commit();
            } catch (java.lang.Exception e) {
                alertNhapSoLieu(context);
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so this writes the same private file as the other save
     * methods.
     */
    public static void saveCali(Context context, int cali) {
        try {
            SharedPreferences mySharedPreferences = context.getSharedPreferences(
                    "MyPrefsFile", 0);
            SharedPreferences.Editor mySPEditor = mySharedPreferences.edit();

            mySPEditor.putInt("configcalibrated", cali);

            mySPEditor.commit();
        } catch (java.lang.Exception e) {
            alertNhapSoLieu(context);
        }
    }

    public static void saveMapType(Context context, boolean isStatellite) {
        try {
            SharedPreferences mySharedPreferences = context.getSharedPreferences(
                    "MyPrefsFile", 0);
            SharedPreferences.Editor mySPEditor = mySharedPreferences.edit();

            mySPEditor.putBoolean("configstatellite", isStatellite);

            mySPEditor.commit();
        } catch (java.lang.Exception e) {
            alertNhapSoLieu(context);
        }
    }

    /**
     * With nothing saved, the datum is named "WGS84" and all seven parameters are 0. A stored
     * value that is not a number makes parseDouble throw.
     */
    public static DTODatum loadDatum(Context context) {
        //Load settings
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "MyPrefsFile", 0);

        DTODatum d = new DTODatum(mySharedPreferences.getString(
                "hequychieudatum", "WGS84"), Double.parseDouble(mySharedPreferences.getString(
                "configdatumdx", "0")), Double.parseDouble(mySharedPreferences
                .getString("configdatumdy", "0")), Double
                .parseDouble(mySharedPreferences.getString("configdatumdz",
                        "0")), Double.parseDouble(mySharedPreferences.getString("configdatumwx",
                "0")), Double.parseDouble(mySharedPreferences.getString(
                "configdatumwy", "0")), Double.parseDouble(mySharedPreferences
                .getString("configdatumwz", "0")), Double
                .parseDouble(mySharedPreferences.getString("configdatumm",
                        "0")));

        return d;
    }

    /**
     * The default strings end in "f". Double.parseDouble accepts that Java float suffix, so they
     * parse, while values saved by saveElipsoid come from Double.toString and carry no suffix.
     */
    public static DTOElipsoid loadElipsoid(Context context) {
        //Load settings
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "MyPrefsFile", 0);

        DTOElipsoid e = new DTOElipsoid(
                mySharedPreferences.getString("hequychieuelipsoid", "WGS84"),
                Double.parseDouble(mySharedPreferences.getString(
                        "configelipsoida", "6378137.0f")),
                Double.parseDouble(mySharedPreferences.getString(
                        "configelipsoidf", "298.257223563f")));

        return e;
    }

    /**
     * Unlike saveDatum, the catch here builds the same error alert inline rather than calling
     * alertNhapSoLieu. The dialog shown is the same.
     */
    public static void saveElipsoid(Context context, DTOElipsoid e) {
        if (e != null) {
            try {
                SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor mySPEditor = mySharedPreferences.edit();

                mySPEditor.putString("hequychieuelipsoid", e.getname());
                mySPEditor.putString("configelipsoida", Double.toString(e.geta()));
                mySPEditor.putString("configelipsoidf", Double.toString(e.getf()));

                mySPEditor.commit();
            } catch (java.lang.Exception ex) {
                FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
            }
        }
    }

    public static void alertNhapSoLieu(Context context) {
        FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieu), context);
    }

    public static void alertNhapSoLieuPhamVi(Context context) {
        FileUtil.alertbox(context.getString(R.string.errTitle), context.getString(R.string.smsLoiNhapDuLieuPhamVi), context);
    }

    /**
     * Checks degrees in [-180, 180], minutes in [0, 60) and seconds in [0, 60), alerting and
     * returning false at the first failure. For example 105, 30, 59.9 passes, while 105, 60, 0
     * fails on minutes. Writing the seconds test as a negation makes NaN fail too.
     */
    public static boolean alertNhapSoLieuPhamViKTT(int D, int M, double S, Context context) {
        if (D < -180 || D > 180) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        if (M < 0 || M >= 60) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        if (!(S >= 0 && S < 60)) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /**
     * Applies exactly the same three range checks as alertNhapSoLieuPhamViKTT, with the same alert
     * on failure.
     */
    public static boolean alertNhapSoLieuPhamViMocBL(int D, int M, double S, Context context) {
        if (D < -180 || D > 180) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        if (M < 0 || M >= 60) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        if (!(S >= 0 && S < 60)) {
            alertNhapSoLieuPhamVi(context);
            return false;
        }
        return true;
    }

    /**
     * Returns the bounding-box width in X and height in Y, or null for a null or empty list. For
     * points (2,5), (10,1) and (4,9) the result is (8,8).
     */
    public static DTOPoint getSizeMap(List<DTOPoint> list) {
        if (list != null && list.size() > 0) {
            double minX = list.get(0).getX(), maxX = list.get(0).getX(), minY = list.get(0).getY(), maxY = list.get(0).getY();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getX() < minX) {
                    minX = list.get(i).getX();
                }
                if (list.get(i).getY() < minY) {
                    minY = list.get(i).getY();
                }
                if (list.get(i).getX() > maxX) {
                    maxX = list.get(i).getX();
                }
                if (list.get(i).getY() > maxY) {
                    maxY = list.get(i).getY();
                }
            }
            return new DTOPoint(maxX - minX, maxY - minY, 0, "");
        }
        return null;
    }

    /**
     * Finds the extremes of B and L and passes them to getDistanceInMetre in the order minB, maxB,
     * minL, maxL. Returns 0 for a null or empty list.
     */
    public static double getSizeMapFromListBL(List<DTOPointblh> list) {
        if (list != null && list.size() > 0) {
            double minX = list.get(0).getB(), maxX = list.get(0).getB(), minY = list.get(0).getL(), maxY = list.get(0).getL();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getB() < minX) {
                    minX = list.get(i).getB();
                }
                if (list.get(i).getL() < minY) {
                    minY = list.get(i).getL();
                }
                if (list.get(i).getB() > maxX) {
                    maxX = list.get(i).getB();
                }
                if (list.get(i).getL() > maxY) {
                    maxY = list.get(i).getL();
                }
            }
            return ConverterUtils.getDistanceInMetre(minX, maxX, minY, maxY);
        }
        return 0;
    }

    /**
     * Lower-left corner of the list's bounding box, used as the offset for tinhtienList. Returns
     * null for a null or empty list.
     */
    public static DTOPoint getMinMap(List<DTOPoint> list) {
        if (list != null && list.size() > 0) {
            double minX = list.get(0).getX(), minY = list.get(0).getY();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getX() < minX) {
                    minX = list.get(i).getX();
                }
                if (list.get(i).getY() < minY) {
                    minY = list.get(i).getY();
                }
            }
            return new DTOPoint(minX, minY, 0, "");
        }
        return null;
    }

    /**
     * Builds a new list and leaves the input points untouched. Each output point keeps only X and
     * Y minus the corner; name and other fields are dropped. For example (12,7) with corner (2,1)
     * becomes (10,6). Both arguments must be non-null.
     */
    public static List<DTOPoint> tinhtienList(List<DTOPoint> list, DTOPoint minMap) {
        List<DTOPoint> listOut = new ArrayList<DTOPoint>();
        for (DTOPoint pt : list) {
            pt = new DTOPoint(pt.getX() - minMap.getX(), pt.getY() - minMap.getY(), 0, "");
            listOut.add(pt);
        }
        return listOut;
    }

    /**
     * Fits points into a maxW by maxH area with a 15-unit margin on each side, taking the smaller
     * of the two axis ratios so the shape is not stretched. For example maxW 330, maxH 230 and
     * size (100,50) give ratios 3 and 4, so scale 3, and (10,6) maps to (45,33).
     */
    public static List<DTOPoint> scaleList(List<DTOPoint> list, DTOPoint wAndH, int maxW, int maxH) {
        double scale = 0;
        // A null size, or a zero width or height, leaves scale at 0, so every point collapses to
        // (15,15) instead of dividing by zero.
        if (wAndH != null && wAndH.getX() > 0 && wAndH.getY() > 0) {
            scale = (maxW - 15 - 15) / wAndH.getX();
            double scaley = (maxH - 15 - 15) / wAndH.getY();
            scale = (scale < scaley) ? scale : scaley;
        }

        List<DTOPoint> listOut = new ArrayList<DTOPoint>();
        for (DTOPoint pt : list) {
            pt = new DTOPoint(pt.getX() * scale + 15.0, pt.getY()
                    * scale + 15.0, 0, "");
            listOut.add(pt);
        }
        return listOut;
    }

    /**
     * Asks for confirmation. On Ok it sends a Message whose arg1 is target's index in items,
     * looked up when the button is pressed, and -1 if target is no longer in the list. Cancel
     * sends nothing.
     */
    public static void callRemoveKtt(final DTOlatitudepiviot target,
                                     Context context, final Handler handler,
                                     final List<DTOlatitudepiviot> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context.getString(R.string.deletePointConfirm));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Message msg = new Message();
                msg.arg1 = items.indexOf(target);
                handler.sendMessage(msg);
            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        builder.show();
    }

    // kiem tra da co net chua
    public static boolean haveInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return !info.isRoaming();
            }
            return false;
        }
        return false;
    }

    /**
     * Paints every tab grey first, then the current tab. The order matters because the second call
     * overrides the first for the selected tab.
     */
    public static void setTabColor(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#808080")); // unselected
        }
        tabHost.getTabWidget()
                .getChildAt(tabHost.getCurrentTab())
                .setBackgroundColor(Color.parseColor("#B43104")); // selected
    }

    /**
     * Restarts the activity with its own intent. overridePendingTransition(0, 0) around finish and
     * start, plus FLAG_ACTIVITY_NO_ANIMATION, suppress the transition animation.
     */
    public static void reload(Activity activity) {
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();

        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

    /**
     * Strict comparison: a difference of exactly 0.01 counts as not equal.
     */
    public static boolean isEqualApporoximate(double a, double b) {
        return Math.abs(a - b) < 0.01;
    }

    /**
     * Points count as equal when the distance from khoangcac2diem is under 0.5.
     */
    public static boolean isEqualApporoximate(DTOPoint a, DTOPoint b) {
        if (ConverterUtils.khoangcac2diem(a, b) < 0.5)
            return true;
        return false;
    }

    /**
     * Finds the smallest i from 1 to 21 with 61·2^i ≥ d and returns 20 - i. For d = 1000, i = 5
     * because 61·16 = 976 is too small and 61·32 = 1952 is enough, giving 15. Any d up to 122
     * gives 19. Results run down to -1 at i = 21; past 61·2^21 = 127,926,272 the loop ends and 1
     * is returned.
     */
    public static int getZoomLevel(double d) {
        //MAX LEVEL = 20
        //MAX LEVEL BY D
        for (int i = 1; i <= 21; i++) {
            if (61 * Math.pow(2, i) >= d) {
                return 20 - i;
            }
        }
        return 1;
    }

    /**
     * Drops a trailing ".0", so 100.0 becomes "100" while 5.05 stays "5.05". Double.toString
     * yields at most one '.', so replace removes only that suffix.
     */
    public static String convertDoubleToString(double input) {
        String out = Double.toString(input);
        if (out.endsWith(".0")) {
            out = out.replace(".0", "");
        }
        return out;
    }

    /**
     * Each call returns a new DecimalFormat. US symbols keep '.' as the decimal separator on any
     * device locale. This pattern pads to seven digits and rounds to a whole number, for example
     * 1234.6 gives "0001235".
     */
    public static final DecimalFormat nf_numberXY() {
        DecimalFormat nf = new DecimalFormat("0000000");
        nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return nf;
    }

    /**
     * One decimal place, for example 12.34 gives "12.3".
     */
    public static final DecimalFormat nf_numberGiay() {
        DecimalFormat nf = new DecimalFormat("0.0");
        nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return nf;
    }

    public static final DecimalFormat nf_numberDoubleBL() {
        DecimalFormat nf = new DecimalFormat("0.00");
        nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return nf;
    }

    /**
     * Seven decimal places with US symbols.
     */
    public static final DecimalFormat nf_numberDoubleBL_Decimal() {
        DecimalFormat nf = new DecimalFormat("0.0000000");
        nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return nf;
    }

    /**
     * Seven-digit padded integer part and three decimals, for example 1234.5 gives "0001234.500".
     */
    public static final DecimalFormat nf_numberDoubleXY() {
        DecimalFormat nf = new DecimalFormat("0000000.000");
        nf.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return nf;
    }

    /**
     * Reads an int display option, defaulting to 0. No method in this class writes this key.
     */
    public static int loadTypeDegree(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return mySharedPreferences.getInt("kieuhhienthiDegree", 0);
    }

    // true when both coordinate pairs differ by no more than the tolerance
    public static boolean isEqualApporoximate(float x1, float y1, float x2, float y2, float tolerance) {
        // Inclusive tolerance, unlike the other overloads: a difference equal to tolerance still
        // counts as equal. Because the test is the negation of "greater than", a NaN difference
        // also counts as equal.
        return !(Math.abs(x1 - x2) > tolerance) && !(Math.abs(y1 - y2) > tolerance);
    }


    /**
     * Each filter scans the inserted range. One disallowed character rejects the whole insertion
     * by returning "", so pasting "12a" inserts nothing. Returning null accepts the text
     * unchanged. Only characters are checked, not format, so "1-2-" passes the signed filters.
     */
    public static final InputFilter filterIntNoSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (INTEGER_ALLOW_CHARS.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    public static final InputFilter filterDoubleNoSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (DOUBLE_ALLOW_CHARS.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    public static final InputFilter filterIntSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (INTEGER_SIGNE_ALLOW_CHARS.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    public static final InputFilter filterDoubleSigne = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (DOUBLE_SIGNE_ALLOW_CHARS.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Same as filterDoubleSigne but also allows a space.
     */
    public static final InputFilter filterDoubleSigneBL = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (DOUBLE_SIGNE_ALLOW_CHARS_BL.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    //-------------------------------------------------------
    private static final String INTEGER_ALLOW_CHARS = "0123456789";

    private static final String DOUBLE_ALLOW_CHARS = "0123456789.";

    private static final String INTEGER_SIGNE_ALLOW_CHARS = "0123456789-";

    private static final String DOUBLE_SIGNE_ALLOW_CHARS = "0123456789-.";

    private static final String DOUBLE_SIGNE_ALLOW_CHARS_BL = "0123456789-. ";

    /**
     * Allows ASCII letters, digits, underscore and space, so dots, slashes and accented letters
     * are rejected.
     */
    public static final InputFilter filterName = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (FILENAME_ALLOW_CHARS.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
            return null;
        }
    };

    private static final String FILENAME_ALLOW_CHARS = "0123456789_qwertyuiopasdfghjklzxcvbnm QWERTYUIOPASDFGHJKLZXCVBNM";


    /**
     * The positive button acts only on non-blank trimmed text. typeGetInfo 0 sets target's title
     * and does not notify the handler. Any other value sets the file name and then sends an empty
     * Message. Blank input changes nothing and sends nothing.
     */
    public static void getPopupTitleAndFileName(Context context, String title, String message, final ListItems target, final int typeGetInfo, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        final EditText inputfileName = new EditText(context);
        inputfileName.setFilters(new InputFilter[]{filterName});
        inputfileName.setSelection(inputfileName.getText().length());
        builder.setView(inputfileName);


        builder.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (inputfileName.getText() != null
                                && !"".equals(inputfileName.getText().toString()
                                .trim())) {
                            if (typeGetInfo == 0) {
                                target.setTitle(inputfileName.getText()
                                        .toString().trim());
                            } else {
                                target.setFileName(inputfileName.getText()
                                        .toString().trim());
                                handler.sendMessage(new Message());
                            }

                            return;
                        } else {
                            return;
                        }
                    }
                });

        builder.show();
    }

    /**
     * Always sends a Message when Ok is pressed: obj holds the trimmed text, or stays null for
     * blank input. The handler must therefore check obj for null. The caller chooses the character
     * filter.
     */
    public static void getValuesFromPopup(Context context, String title, String message, final Handler handler, InputFilter filter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        final EditText inputvalue = new EditText(context);
        inputvalue.setFilters(new InputFilter[]{filter});
        inputvalue.setSelection(inputvalue.getText().length());
        builder.setView(inputvalue);


        builder.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (inputvalue.getText() != null
                                && !"".equals(inputvalue.getText().toString()
                                .trim())) {
                            Message msg = new Message();
                            msg.obj = inputvalue.getText().toString().trim();

                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }
                    }
                });

        builder.show();
    }

    /**
     * TextView.setText runs the input filters, so a namePoint containing any character outside
     * FILENAME_ALLOW_CHARS shows as an empty field. On Ok with non-blank text, the trimmed name
     * goes in obj, itemClicked in arg1 and Ending in arg2. Blank input sends nothing.
     */
    public static void getEditNamePointInList(Context context, String title, String message, final int itemClicked, final int Ending, final Handler handler, String namePoint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        final EditText inputValue = new EditText(context);
        inputValue.setFilters(new InputFilter[]{filterName});
        inputValue.setText(namePoint);
        inputValue.setSelection(inputValue.getText().length());
        builder.setView(inputValue);


        builder.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (inputValue.getText() != null
                                && !"".equals(inputValue.getText().toString()
                                .trim())) {
                            Message msg = new Message();
                            msg.obj = inputValue.getText().toString().trim();
                            msg.arg1 = itemClicked;
                            msg.arg2 = Ending;

                            handler.sendMessage(msg);
                        }
                    }
                });

        builder.show();
    }

    /**
     * Same confirmation flow as callRemoveKtt: arg1 is target's index at click time, or -1 if
     * absent. Here the button labels come from the system's localized Ok and Cancel strings.
     */
    public static void callRemoveListMoc(final DTOListMoc target, final Context context, final Handler handler, final List<DTOListMoc> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context.getString(R.string.deletePointConfirm));
        builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Message msg = new Message();
                msg.arg1 = items.indexOf(target);
                handler.sendMessage(msg);
            }
        });

        builder.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        builder.show();
    }

    /**
     * Same confirmation flow for DTOListCalcS items, with arg1 set to target's index in items when
     * Ok is pressed.
     */
    public static void callRemoveItem(final DTOListCalcS target,
                                      final Context context, final Handler handler,
                                      final List<DTOListCalcS> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(context.getString(R.string.deletePointConfirm));
        builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Message msg = new Message();
                msg.arg1 = items.indexOf(target);
                handler.sendMessage(msg);
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                return;
            }
        });
        builder.show();
    }


    /**
     * Maps each list index to a point holding WGS84 B, L and the name. A point whose B and L are
     * both 0 is converted from local X, Y using a freshly loaded setup, and the result is written
     * back into that input point, so later calls skip the conversion. A null list yields an empty
     * table.
     */
    public static Hashtable<Integer, DTOPointblh> getHs(
            Context context, List<DTOPoint> listPoins) {
        Hashtable<Integer, DTOPointblh> out = new Hashtable<Integer, DTOPointblh>();
        if (listPoins != null) {
            for (int i = 0; i < listPoins.size(); i++) {
                DTOPoint temp = listPoins.get(i);
                if (temp.getB_wgs84() == 0 && temp.getL_wgs84() == 0) {
                    DTOPointblh newTemp = ConverterUtils.convertLocalXYtoWgs84BL(loadLocalSetup(context), temp);
                    temp.setB_wgs84(newTemp.getB());
                    temp.setL_wgs84(newTemp.getL());
                }
                DTOPointblh temp2 = new DTOPointblh(temp.getB_wgs84(), temp.getL_wgs84(), temp.getName());
                out.put(i, temp2);
            }
        }
        return out;
    }

    /**
     * Opens the given URL with ACTION_VIEW, so any link works, not only video pages.
     */
    public static void gotoYoutube(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * The positive button opens a store details page through a market URI. Cancel just closes the
     * dialog.
     */
    public static void getPopupAdv(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(R.string.getofficielversion),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.officialapp")));
                    }
                });

        builder.setNegativeButton(context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        builder.show();
    }

    /**
     * Below API 13 it uses Display.getWidth; from 13 on it uses getSize.
     */
    public static int getWithScreen(Display display) {
        Point size = new Point();
        if (Build.VERSION.SDK_INT < 13) {
            return display.getWidth();
        } else {
            display.getSize(size);
            return size.x;
        }
    }

    /**
     * Height counterpart of getWithScreen, with the same API 13 split.
     */
    public static int getHeightScreen(Display display) {
        Point size = new Point();
        if (Build.VERSION.SDK_INT < 13) {
            return display.getHeight();
        } else {
            display.getSize(size);
            return size.y;
        }
    }

    /**
     * Status 0 maps to "OK", 1 to "...", and any other value to "OFF".
     */
    public static String getStatusGPS(int GPS_STATUS) {
        String gpsStatus = "OFF";
        if (GPS_STATUS == 0) {
            gpsStatus = "OK";
        } else if (GPS_STATUS == 1) {
            gpsStatus = "...";
        }
        return gpsStatus;
    }
    /**
     * Adds length and wraps at most once: 350 + 20 gives 10, and -350 - 20 gives -10. Results
     * between -360 and 360 are returned as they are, negatives included, and a shift that
     * overshoots by more than a full turn stays out of range.
     */
    public static float shiftAzimuth(float dir, int length){
        dir+=length;
        if (dir >= 360){
            dir-=360;
        }else{
            if (dir <= -360){
                dir+=360;
            }
        }
        return dir;
    }
}
