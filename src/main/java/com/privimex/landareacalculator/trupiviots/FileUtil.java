/*
 * File and dialog helpers. The text readers load a whole file into one string and return the
 * literal "error" on failure; the get...FromFile parsers check for that value, split on newlines
 * and semicolons, and skip lines with the wrong field count or bad numbers. initFileConfig seeds
 * listktt.txt, listdatum.txt and listelipsoid.txt in the external main_dir folder from raw
 * resources, and those parsers and findOldDatumByName later read them back. Dialog helpers report
 * user actions through a Handler, and SharedPreferences counters back the usage limits.
 */
package com.privimex.landareacalculator.trupiviots;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ParseException;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.privimex.landareacalculator.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

    /**
     * Makes one read of at most 32 chars from the app-private file. The returned string is always
     * 32 chars long, with unread slots left as '\0'. Any exception yields "error".
     */
    public static String getTextFromFileVerification(String name, Context context) {
        try {


            char[] inputBuffer = new char[32];

            InputStreamReader reader = new InputStreamReader(context.openFileInput(name));
            try {
                reader.read(inputBuffer);
            } finally {
                reader.close();
            }

            return new String(inputBuffer);

        } catch (Exception e) {

            System.err.println(e.getStackTrace().toString());
            return "error";
        }

    }

    /**
     * Reads a file by absolute path line by line, ending every line, including the last, with
     * '\n'. A missing file gives "" rather than "error", so callers then see an empty list.
     */
    public static String getTextFromFile(String filePath, Context context) {
        String line = "";
        try {


            StringBuilder text = new StringBuilder();

            File fileRecord = new File(filePath);
            if (!fileRecord.exists())
                return new String(text);
            BufferedReader in =
                    new BufferedReader(new FileReader(fileRecord));


            try {
                while ((line = in.readLine()) != null)
                    text.append(line).append('\n');
            } finally {
                in.close();
            }


            return new String(text);

        } catch (Exception e) {

            System.err.println(e.getStackTrace().toString());
            return "error";
        }

    }

    /**
     * Shows a cancellable dialog whose single OK button only closes it. The call returns at once
     * without waiting for the user.
     */
    public static void alertbox(String title, String mymessage, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })

                .show();

    }

    /**
     * Same dialog as alertbox, but OK sends an empty Message to handler. Dismissing with back goes
     * through cancel, so no message is sent.
     */
    public static void alertboxWithHandler(String title, String mymessage, Context ctx, final Handler handler) {
        new AlertDialog.Builder(ctx)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                handler.sendMessage(new Message());
                            }
                        })

                .show();

    }

    /**
     * Items appear in list order using each datum's toString, with nothing preselected (-1), so
     * the index the handler receives maps straight back into list.
     */
    public static void showSelectDialog(Context context, List<DTODatum> list, final Handler handler) {

        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).toString();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(
                R.string.chondatum);
        builder.setCancelable(
                true);


        // the chosen index is passed to the handler in arg1
        builder.setSingleChoiceItems(items,
                -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler is notified before the dialog is dismissed.
                        Message msg = new Message();
                        msg.arg1 = which;
                        handler.sendMessage(msg);
                        dialog.dismiss();
                    }
                });

        builder.show();


    }


    /**
     * Writes data to an app-private file. MODE_PRIVATE replaces any earlier contents; failures are
     * printed and swallowed.
     */
    public static void taoFileTXT(String data, String fileName, Context context) {
        try {
            String s = new String(data);

            OutputStreamWriter outStream =
                    new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            try {
                outStream.write(s);

                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends data and a newline to fileName inside the main_dir folder on external storage,
     * creating the folder first. The main_dir string is joined directly to the storage path with
     * no separator added. FileWriter opens in append mode, so repeated calls accumulate lines.
     */
    public static void addLineToFile(String data, String fileName, Context context) {
        String path = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator;

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File fileRecord = new File(path + fileName);


        try {
            String s = new String(data);
            FileWriter out = new FileWriter(fileRecord, true);
            try {
                out.append(s);
                out.append("\n");
                out.flush();
            } finally {
                out.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes fileName from the same folder addLineToFile writes to; the result of delete is
     * ignored.
     */
    public static void deleteFile(String fileName, Context context) {

        String path = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator;

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File fileRecord = new File(path + fileName);

        if (fileRecord.exists()) {
            fileRecord.delete();
        }
    }

    /**
     * Stored point lines need 16 or 17 fields: B, L, h (blank means 0), comment, date, then the
     * saved datum name, ellipsoid name, Kinhtuyentruc, Muichieu, DolechX and DolechY, then X, Y,
     * H, the isWGS84 flag, and for 17-field lines the drifted B and L. The method returns null
     * when the setup, its Hequychieu, datum or ellipsoid is missing.
     */
    public static List<DTOPoint> getListFromFile(String fileName, Context ctx, DTOLocalSetup localsetup) {
        if (localsetup==null|| localsetup.getHequychieuNguoidung()==null||localsetup.getHequychieuNguoidung().getDatum()==null||localsetup.getHequychieuNguoidung().getElipsoid()==null){
            return null;
        }
        String source = getTextFromFile(fileName, ctx);
        List<DTOPoint> result = new ArrayList<DTOPoint>();
        if (source != null && !"error".equals(source)) {
            // A missing file gives "", which splits into one empty line of one field; it is
            // skipped, so the result is an empty list.
            String strArray[] = source.split("\n");
            for (String line : strArray) {
                String temp[] = line.split(";");
                if (temp.length != 17 && temp.length != 16) continue;
                try {
                    double X = Double.parseDouble(temp[11]);
                    double Y = Double.parseDouble(temp[12]);
                    double H = Double.parseDouble(temp[13]);
                    String comment = temp[3];
                    boolean isWGS84 = "true".equals(temp[14]);
                    // A badly formatted date gives null here, so the point is kept with a null
                    // date instead of being dropped.
                    Date date = FileUtil.convertStringToDate(temp[4]);
                    double B = Double.parseDouble(temp[0]);
                    double L = Double.parseDouble(temp[1]);
                    double h = 0;
                    double Bwitdrift, Lwitdrift;
                    if (temp.length == 17) {
                        Bwitdrift = Double.parseDouble(temp[15]);
                        Lwitdrift = Double.parseDouble(temp[16]);
                    } else {
                        DTOPointblh pointDrift = ConverterUtils
                                .convertWGS84BLtoLocalBL(localsetup, new DTOPointblh(B, L, 0));
                        Bwitdrift = pointDrift.getB();
                        Lwitdrift = pointDrift.getL();
                    }
                    if (temp[2] != null && !"".equals(temp[2].trim())) {
                        h = Double.parseDouble(temp[2]);
                    }
                    // recompute local coordinates when the stored setup differs from the current one
                    if (isWGS84
                            || !localsetup.getHequychieuNguoidung().getDatum().getname().trim().equals(temp[5].trim())
                            || !localsetup.getHequychieuNguoidung().getElipsoid().getname().trim().equals(temp[6].trim())
                            || !localsetup.getKinhtuyentruc().toString().equals(temp[7])
                            || !localsetup.getMuichieu().equals(temp[8])
                            || localsetup.getDolechX() != Float.parseFloat(temp[9])
                            || localsetup.getDolechY() != Float.parseFloat(temp[10])) {
                        // A line saved under another datum name, or with DolechX 0 while the setup
                        // now holds 100, fails the exact equality checks, as does any isWGS84
                        // line. Then X and Y from fields 11 and 12 are replaced by a fresh
                        // conversion of B, L and h, while H still comes from field 13.
                        DTOPointblh pointWGS84 = new DTOPointblh(B, L, h);

                        DTOPoint p = ConverterUtils.convertWGS84BL_to_LocalXY(localsetup, pointWGS84);

                        X = p.getX();
                        Y = p.getY();
                        // This conversion takes decimal degrees with h fixed at 0.
                        DTOPointblh pointL = ConverterUtils
                                .convertWGS84BLtoLocalBL(localsetup,
                                        new DTOPointblh(pointWGS84.getB(), pointWGS84.getL(), 0));
                        Bwitdrift = pointL.getB();
                        Lwitdrift = pointL.getL();
                    }
                    // The point keeps both the original B, L and h and the local X, Y and drifted
                    // values.
                    DTOPoint newpoint = new DTOPoint(X, Y, H, comment, localsetup, date, B, L, h, isWGS84, Bwitdrift, Lwitdrift);
                    result.add(newpoint);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());

                }

            }
        }
        return result;

    }

    /**
     * Uses the same ddMMyy_HHmmss pattern that convertStringToDate parses, so the saved date field
     * round-trips at whole-second precision; milliseconds are lost.
     */
    public static String convertDateToString(Date date) {
        if (date == null) return "";
        String dateString = null;
        DateFormat df = null;
        df = new SimpleDateFormat("ddMMyy_HHmmss");
        try {

            dateString = df.format(date);
        } catch (ParseException e) {
            System.out.println("Exception :" + e);
            return "";
        }
        return dateString;
    }

    /**
     * Returns null for null input or text that does not fit ddMMyy_HHmmss.
     */
    public static Date convertStringToDate(String source) {

        Date date = null;
        DateFormat df = null;
        // A new formatter is made per call. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over, and parse ignores any text after the matched part.
        df = new SimpleDateFormat("ddMMyy_HHmmss");
        try {

            date = (Date) df.parse(source);
        } catch (Exception e) {
            System.out.println("Exception :" + e);
            return null;
        }

        return date;
    }

    public static String getFileName() {
        // hh is the 12-hour field and the pattern has no AM/PM marker, so two times 12 hours apart
        // on the same day produce the same name.
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd'_'hhmmss");
        Date date = new Date();

        return dateFormat.format(date);

    }

    public static String getFileNameFromPath(String source) {


        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return source.substring(source.lastIndexOf("/") + 1);

    }

    /**
     * Groups the flat list by national name in first-seen order. Each new name starts a group
     * whose province list has one item, and later entries with that name append to it. Index i in
     * listnames always equals the group's index in result because both lists grow together.
     * Returns null when the file gives no entries.
     */
    public static ArrayList<NationalDTOlatitudepiviot> getListKTTnational(String fileName, Context ctx) {


        ArrayList<NationalDTOlatitudepiviot> result = new ArrayList<NationalDTOlatitudepiviot>();
        List<DTOlatitudepiviot> allListKTT = getListKTTFromFile(fileName, ctx);
        List<String> listnames = new ArrayList<String>();

        if (allListKTT != null && allListKTT.size() > 0) {
            for (DTOlatitudepiviot ktt : allListKTT) {
                if (listnames.size() > 0 && listnames.contains(ktt.getNationalName())) {
                    int i = listnames.indexOf(ktt.getNationalName());
                    if (i >= 0) {
                        result.get(i).getListProvince().add(new ProvinceDTOlatitudepiviot(ktt.getProvinceName(), new DTOGoc(ktt.getmDo(), ktt.getmPhut(), ktt.getmGiay())));
                    }
                } else {
                    listnames.add(ktt.getNationalName());
                    ProvinceDTOlatitudepiviot newProvince = new ProvinceDTOlatitudepiviot(ktt.getProvinceName(), new DTOGoc(ktt.getmDo(), ktt.getmPhut(), ktt.getmGiay()));
                    ArrayList<ProvinceDTOlatitudepiviot> newlistProvince = new ArrayList<ProvinceDTOlatitudepiviot>();
                    newlistProvince.add(newProvince);

                    result.add(new NationalDTOlatitudepiviot(ktt.getNationalName(), newlistProvince));
                }


            }
        } else return null;

        return result;
    }

    /**
     * Lines need 4 or 5 fields: national name, province name, mDo, mPhut and an optional mGiay
     * that defaults to 0. A bad mDo or mPhut falls back to 0 on its own, but a bad mGiay drops the
     * whole line. Returns null only on "error"; a missing file gives an empty list.
     */
    public static List<DTOlatitudepiviot> getListKTTFromFile(String fileName, Context ctx) {
        String source = getTextFromFile(fileName, ctx);
        List<DTOlatitudepiviot> result = new ArrayList<DTOlatitudepiviot>();
        if (source != null && !"error".equals(source)) {
            String strArray[] = source.split("\n");
            for (String line : strArray) {
                String temp[] = line.split(";");
                if (temp.length != 5 && temp.length != 4) continue;
                try {

                    String comment = temp[0];
                    String location = temp[1];
                    double mgiay = 0;
                    if (temp.length == 5) {
                        mgiay = Double.parseDouble(temp[4]);
                    }
                    int mdo, mphut;
                    try {
                        mdo = Integer.parseInt(temp[2]);
                    } catch (Exception ex) {
                        mdo = 0;
                    }
                    try {
                        mphut = Integer.parseInt(temp[3]);
                    } catch (Exception ex) {
                        mphut = 0;
                    }
                    result.add(new DTOlatitudepiviot(comment.trim(), location.trim(), mdo, mphut, mgiay));
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());

                }

            }
        } else return null;

        return result;

    }

    /**
     * Writes one line per entry in the field order getListKTTFromFile reads. addLineToFile
     * appends, so earlier lines stay and exporting twice doubles the entries unless the file is
     * deleted first.
     */
    public static void exportListKttToFile(String fileName, Context context, List<DTOlatitudepiviot> listLastKtt) {
        if (listLastKtt != null && listLastKtt.size() > 0) {
            for (DTOlatitudepiviot node : listLastKtt) {

                String data = node.getNationalName() + ";" + node.getProvinceName()+ ";" + node.getmDo() + ";" + node.getmPhut() + ";" + node.getmGiay();
                addLineToFile(data, fileName, context);
            }
        }
    }

    /**
     * Each line is read as a name followed by seven numbers in DTODatum's constructor order. Any
     * exception, including a missing field, drops the line.
     */
    public static List<DTODatum> getListDatumFromFile(String fileName, Context ctx) {
        String source = getTextFromFile(fileName, ctx);
        List<DTODatum> result = new ArrayList<DTODatum>();
        if (source != null && !"error".equals(source)) {
            String strArray[] = source.split("\n");
            for (String line : strArray) {
                String temp[] = line.split(";");
                if (temp.length != 8 && temp.length != 7) continue;
                try {

                    DTODatum p = new DTODatum(temp[0], Double.parseDouble(temp[1]), Double.parseDouble(temp[2]), Double.parseDouble(temp[3]), Double.parseDouble(temp[4]), Double.parseDouble(temp[5]), Double.parseDouble(temp[6]), Double.parseDouble(temp[7]));
                    result.add(p);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());

                }

            }
        } else return null;

        return result;

    }

    public static List<DTOElipsoid> getListElipsoidFromFile(String fileName, Context ctx) {
        String source = getTextFromFile(fileName, ctx);
        List<DTOElipsoid> result = new ArrayList<DTOElipsoid>();
        if (source != null && !"error".equals(source)) {
            String strArray[] = source.split("\n");
            for (String line : strArray) {
                String temp[] = line.split(";");
                if (temp.length != 4 && temp.length != 3) continue;
                try {

                    double p2 = Double.parseDouble(temp[2]);
                    double p3 = Double.parseDouble(temp[3]);
                    // A;B;1;2 gives the name A (B); a first field exactly equal to -Other- is kept
                    // without the bracketed part. The -Other- check compares the untrimmed field.
                    String name = "-Other-".equals(temp[0]) ? temp[0].trim() : temp[0].trim() + " (" + temp[1].trim() + ")";
                    DTOElipsoid p = new DTOElipsoid(name, p2, p3);
                    result.add(p);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());

                }

            }
        } else return null;

        return result;

    }

    /**
     * Seeds each of the three config files only when it is absent, by reading the matching raw
     * resource and appending it plus a newline through addLineToFile, so existing files are not
     * overwritten. Each file has its own try block, so a failure on one still lets the others be
     * attempted; each failure shows the errFileConfig alert.
     */
    public static void initFileConfig(Context context) {

        String datumPath = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator + "listktt.txt";
        String datumPath2 = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator + "listdatum.txt";
        String elipsoidPath = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator + "listelipsoid.txt";

        String path = Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator;

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File fileRecord = new File(datumPath);

            if (!fileRecord.exists()) {
                String str = readTxt(context, R.raw.listktt);
                addLineToFile(str, "listktt.txt", context);
            }

        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }

        try {

            File fileRecord = new File(datumPath2);
            if (!fileRecord.exists()) {
                String str = readTxt(context, R.raw.listdatum);
                addLineToFile(str, "listdatum.txt", context);
            }

        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }

        try {
            File fileRecord = new File(elipsoidPath);
            if (!fileRecord.exists()) {
                String str = readTxt(context, R.raw.listelipsoid);
                addLineToFile(str, "listelipsoid.txt", context);
            }

        } catch (Exception e) {
            alertbox(context.getString(R.string.app_name), context.getString(R.string.errFileConfig), context);
        }


    }

    /**
     * Copies the raw resource one byte at a time, then decodes it with the platform default
     * charset. An IOException returns whatever was read up to that point.
     */
    private static String readTxt(Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Builds one ConfigLine per asset line until end of file or the first empty line. The reader
     * is closed in finally on both paths. Returns null if the asset cannot be opened or read.
     */
    public static List<ConfigLine> readConfigFile(Context context, String path) {

        try {
            BufferedReader bufferreader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));
            try {
            List<ConfigLine> result = new ArrayList<ConfigLine>();
            String line;

            // reading stops at the first empty line
            while ((line = bufferreader.readLine()) != null) {
                if (line.equals("")) break;
                ConfigLine configLine = new ConfigLine(line);


                result.add(configLine);
            }
            return result;
            } finally {
                bufferreader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the asset names under path, each prefixed with "; ", so entries a and b give "; a;
     * b". The result is "" when there are none or the list fails.
     */
    public static String getListFile(Context context, String path) {
        AssetManager assetManager = context.getResources().getAssets();
        String dirs = "";
        try {
            String[] files = assetManager.list(path);
            for (String file : files) {
                dirs += "; " + file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dirs;
    }


    /**
     * Reparses listdatum.txt on every call and returns the first datum whose name equals name
     * exactly, case-sensitive and untrimmed. Returns null when there is no match or the file is
     * unreadable.
     */
    public static DTODatum findOldDatumByName(Context context, String name) {
        List<DTODatum> allList = getListDatumFromFile(Environment.getExternalStorageDirectory().getPath()
                + context.getString(R.string.main_dir)
                + File.separator + "listdatum.txt", context);
        if (allList == null) return null;
        for (DTODatum datum : allList) {
            if (datum.getname().equals(name)) return datum;

        }
        return null;

    }

    /**
     * Counts calls under KEY_COUNT in the preferences file spKey, incrementing only while the
     * stored count is below maxcount. With maxcount 4 the first four calls return true (0..3
     * become 1..4); later calls return false and leave the count unchanged. commit writes
     * synchronously.
     */
    public static boolean checkLimitTime(Context context, String spKey, int maxcount) {

        String PREFS_NAME = spKey;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        String PREFS_KEY = "KEY_COUNT";

        int count = settings.getInt(PREFS_KEY, 0);

        if (count < maxcount) {
            editor.putInt(PREFS_KEY, count + 1);
            editor.commit();
            return true;
        } else return false;
    }

    public static boolean checkIsLimited(Context context) {
        // Returns false for the first four calls, each of which uses up one count in this
        // preferences file, and true from the fifth call on.
        return !checkLimitTime(context, "Thsoftcoltd", 4);
    }

    public static boolean checkIsLimitedForAds(Context context) {
        // Same counter scheme with its own preferences file and a limit of 3, so true from the
        // fourth call on.
        return !checkLimitTime(context, "Thsoftcoltdads", 3);
    }

    /**
     * Returns the stored count for kindOfCount, then saves count + 1. The first call for a kind
     * returns 0 and the next returns 1, giving a per-kind sequence number.
     */
    public static int getNumberAndCount(String kindOfCount, Context context) {
        String PREFS_NAME = "filecountxml";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        String PREFS_KEY = kindOfCount;

        int count = settings.getInt(PREFS_KEY, 0);
        editor.putInt(PREFS_KEY, count + 1);
        editor.commit();

        return count;
    }


}
