/*
 * Reads and writes point lists as semicolon-separated text files and zip archives, using
 * directories supplied by Config. A point line is info;lat;lng;0, optionally followed by ;image.
 * saveToTDFPath writes this layout and openTDF reads it back. exportToZIP first has exportTempFile
 * write a data.txt, converting coordinates with the CommonUtils local setup when requested, then
 * packs that file and every referenced image into a zip and deletes the temp file. Errors never
 * propagate: methods report failure as null, an empty string, false, or the points read so far.
 * Other helpers copy files, read an asset into a string and test whether a file exists in the data
 * directory.
 */
package com.privimex.landareacalculator.trupiviots;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    public static final String FILE_EXT_DATA_KML = ".kml";
    public static final String FILE_EXT_DATA_ZIP = ".zip";
    /**
     * Editing file.
     */
    public static final String FILE_EXT_EDIT = ".wgs";
    public static final String FILE_EXT_DATA_TXT = ".txt";
    public static final String FILE_EXT_DATA_DXF = ".dxf";
    private static final String TAG = FileUtil.class.getSimpleName();
    /**
     * Name of the temp file written by exportTempFile, and so the name of the data entry inside
     * every zip that exportToZIP produces; extractZIP looks for the same literal name.
     */
    private final String DEFAULT_DATA_FILE = "data.txt";

    /**
     * FileUtils keeps no per-instance state besides constants, so a fresh object per call behaves
     * the same as a shared one.
     */
    public static FileUtils getInstance() {
        return new FileUtils();
    }

    /**
     * Save data into internal data storage
     */
    public void saveToTDF(Context context, List<GPoint> listData, String fileName) {
        // The target is the data directory plus the name plus the editing extension, for example
        // fileName "plot1" becomes <dataDir>/plot1.wgs.
        this.saveToTDFPath(context, listData, Config.getDataDir(context) + File.separator + fileName + FILE_EXT_EDIT);
    }

    /**
     * Save data into input path
     */
    public void saveToTDFPath(Context context, List<GPoint> listData, String filePath) {
        BufferedWriter writer = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so an existing file is overwritten rather than
            // appended to.
            writer = new BufferedWriter(new FileWriter(file));
            for (GPoint g : listData) {
                // Each point becomes one line such as "A;10.5;106.7;0" with a constant fourth
                // field; info must not contain ';' or openTDF will read the fields shifted.
                writer.write(g.getInfo() + ";" + g.getLat() + ";" + g.getLng()
                        + ";" + "0");
                if (g.getImage() != null && !g.getImage().equals("")) {
                    writer.write(";" + g.getImage());
                }
                writer.newLine();
            }
            writer.flush();
            writer.close();
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether the file was written.
            Log.e(TAG, "" + e.getMessage());
            closeQuietly(writer);
        }
    }

    /**
     * Read points from a data file
     */
    public List<GPoint> openTDF(String path) {
        List<GPoint> listPoint = new ArrayList<GPoint>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(path)));
            String line;
            while ((line = br.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "A;1;2;0;" splits into 5 fields
                // with an empty image name.
                String[] lineValue = line.split(";", -1);
                // Lines with fewer than 4 fields are skipped without error; the fourth field is
                // never read.
                if (lineValue.length >= 4) {
                    String info = lineValue[0];
                    // Non-numeric text throws NumberFormatException, which discards the whole list
                    // at the catch below; the text "NaN" parses and is dropped by the next check.
                    double x = Double.parseDouble(lineValue[1]);
                    double y = Double.parseDouble(lineValue[2]);
                    if (Double.isNaN(x) || Double.isNaN(y)) {
                        continue;
                    }

                    String fileName = "";
                    // An image name is taken only when there are exactly 5 fields; with 4 or 6+
                    // fields the point gets an empty image name.
                    if (lineValue.length == 5)
                        fileName = lineValue[4];
                    GPoint pointOT = new GPoint(x, y);
                    pointOT.setInfo(info);
                    pointOT.setImage(fileName);
                    listPoint.add(pointOT);
                }
            }
        } catch (Exception ex) {
            closeQuietly(br);
            // Any read or parse failure yields null rather than the points parsed so far.
            return null;
        }
        try {
            br.close();
        } catch (Exception e) {
            // doNothing
        }
        return listPoint;
    }

    /**
     * Export listData to the ZIP archive.
     *
     * @param isCoordinate is true if file must contain coordinate in site or not.
     * @return return exported path if success and NIL if not
     */
    public String exportToZIP(Context context, List<GPoint> listData, String fileName, boolean isCoordinate) {
        File exportFile = null;
        ZipOutputStream zipfile = null;
        FileInputStream dataFile = null;
        FileInputStream imageStream = null;
        /* Export temp file */
        String tempPath = this.exportTempFile(context, listData, isCoordinate);
        // exportTempFile reports failure with an empty string, which is turned into null here.
        if (tempPath.equals("")) {
            return null;
        }
        try {
            // The archive goes to <dataDir>/<fileName>.zip and replaces any earlier archive of
            // that name.
            exportFile = new File(Config.getDataDir(context) + File.separator + fileName + FILE_EXT_DATA_ZIP);
            if (!exportFile.exists()) {
                exportFile.createNewFile();
            }
            zipfile = new ZipOutputStream(new FileOutputStream(exportFile));
            /* Add data to the file */
            File tempFile = new File(tempPath);
            dataFile = new FileInputStream(tempFile);
            int length;
            byte[] bytes = new byte[1024];
            // The data entry takes the temp file's name, so every archive holds a data.txt entry.
            String entryName = tempFile.getName();
            zipfile.putNextEntry(new ZipEntry(entryName));
            while ((length = (dataFile.read(bytes))) != -1) {
                zipfile.write(bytes, 0, length);
            }
            /* Close file and delete it */
            dataFile.close();
            // The temp file is only removed on this path; an exception before here leaves it in
            // the temp directory.
            tempFile.delete();

            /* Write all image into list */
            String imageDirPath = Config.getImageDir(context);
            // Images whose files are missing are skipped. Two points naming the same image produce
            // a duplicate entry name, which makes putNextEntry throw, so the export returns null.
            for (GPoint pointOT : listData) {
                if (pointOT.getImage() != null && !pointOT.getImage().equals("")) {
                    File imageFile = new File(imageDirPath + File.separator + pointOT.getImage());
                    if (imageFile.exists()) {
                        imageStream = new FileInputStream(imageFile);
                        zipfile.putNextEntry(new ZipEntry(imageFile.getName()));
                        while ((length = imageStream.read(bytes)) != -1) {
                            zipfile.write(bytes, 0, length);
                        }
                        imageStream.close();
                    }
                }
            }
            /* Close all files */
            zipfile.close();
        } catch (Exception e) {
            // closeQuietly ignores nulls, so streams that were never opened are harmless here.
            closeQuietly(imageStream);
            closeQuietly(dataFile);
            closeQuietly(zipfile);
            return null;
        }
        return exportFile.getPath();
    }

    /**
     * Make a temp file.
     *
     * @param convertCoordinate if true, convert coordinate in editing to coordinate in site.
     * @return return exported path if success and an empty string if not
     */
    private String exportTempFile(Context context, List<GPoint> listData, boolean convertCoordinate) {
        BufferedWriter writer = null;
        try {
            // The same temp path is reused for every export, overwriting the previous contents.
            File tempFile = new File(Config.getTempDir(context) + File.separator + DEFAULT_DATA_FILE);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            writer = new BufferedWriter(new FileWriter(tempFile));
            // The local setup is loaded for every call, even when no conversion is requested.
            DTOLocalSetup localSetup = CommonUtils.loadLocalSetup(context);
            for (GPoint pointOT : listData) {
                // Height is fixed at 0 for the conversion input.
                DTOPointblh pointblh = new DTOPointblh(pointOT.getLat(), pointOT.getLng(), 0);
                writer.write(pointOT.getInfo() + ";");
                if (!convertCoordinate) {
                    /* get normal coordinate */
                    writer.write(pointOT.getLat() + ";" + pointOT.getLng() + ";" + "0");
                } else {
                    // Projected XY output is rounded to whole units with Math.round, e.g. 1234.6
                    // becomes 1235; the BL branch writes values unrounded.
                    if (localSetup.isCoordiXY()) {
                        /* get current coordinate (xy) */
                        DTOPoint dtoPoint = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup, pointblh);
                        writer.write(Math.round(dtoPoint.getX()) + ";" + Math.round(dtoPoint.getY()) + ";" + "0");
                    } else {
                        /* get current coordinate (bl) */
                        DTOPointblh dtoPointblh = ConverterUtils.convertWGS84BLtoLocalBL(localSetup, pointblh);
                        writer.write(dtoPointblh.getB() + ";" + dtoPointblh.getL() + ";" + "0");
                    }
                }
                if (pointOT.getImage() != null && !pointOT.getImage().equals("")) {
                    writer.write(";" + pointOT.getImage());
                }
                writer.newLine();
            }
            writer.flush();
            writer.close();
            // Success returns the path of the temp file; exportToZIP relies on the empty string
            // below to detect failure.
            return tempFile.getPath();
        } catch (Exception e) {
            // do nothing
            closeQuietly(writer);
        }
        return "";
    }

    /**
     * Closes a stream when it is not null and swallows any close error, so it can be called from
     * catch blocks where the stream may never have been opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            // doNothing
        }
    }

    private void changeXYCoord(DTOPoint p) {
        double valueX = p.getX();
        p.setX(p.getY());
        p.setY(valueX);
    }

    /**
     * Import file data into listData
     */
    public List<GPoint> importFile(String path) {
        // This layout differs from openTDF: fields 0 and 1 are the coordinates, field 3 is the
        // info and field 2 is ignored; no image is read.
        List<GPoint> listData = new ArrayList<GPoint>();
        BufferedReader bufer = null;
        try {
            bufer = new BufferedReader(new FileReader(new File(path)));
            String line;
            while ((line = bufer.readLine()) != null) {
                String[] lineValue = line.split(";", -1);
                if (lineValue != null && lineValue.length >= 4) {
                    double x = Double.parseDouble(lineValue[0]);
                    double y = Double.parseDouble(lineValue[1]);
                    String info = lineValue[3] == null ? "" : lineValue[3];
                    GPoint point = new GPoint(x, y);
                    point.setInfo(info);
                    listData.add(point);
                }

            }
            // On a read or parse error, the points collected before the failing line are returned
            // rather than null.
            bufer.close();
        } catch (Exception ex) {
            // doNothing
            closeQuietly(bufer);
        }
        return listData;
    }

    /**
     * Returns true only when the zip holds an entry named after the archive with a .txt extension
     * and a file of that name already exists in the data directory.
     */
    public boolean conflickGPZipData(Context context, String zipPath) {
        try {
            File file = new File(zipPath);
            if (!file.exists()) {
                return false;
            }
            /* Get current data file name */
            String dataFileName = file.getName().replaceFirst("[.][^.]+$", FILE_EXT_DATA_TXT);
            ZipInputStream zipFile = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry;
            while ((entry = zipFile.getNextEntry()) != null) {
                if (entry.getName().equals(dataFileName)) {
                    /* Check data file exists in internal storage */
                    File dataFile = new File(Config.getDataDir(context) + File.separator + entry.getName());
                    zipFile.close();
                    return dataFile.exists();
                }

            }
            zipFile.close();
        } catch (Exception e) {
            // doNothing
        }
        // A missing archive, no matching entry or any read error all give false.
        return false;
    }

    public String extractTXT(Context context, String txtPath, String fileName) {
        // canDelete is false here, so the source text file is kept.
        return this.extractTXT(context, txtPath, false, fileName);
    }

    private String extractTXT(Context context, String txtPath, boolean canDelete, String fileName) {
        if (!checkDataFile(txtPath)) {
            return null;
        }
        try {
            File file = new File(txtPath);
            if (!file.exists()) {
                return null;
            }
            File dataFile = null;
            // With no name given, the output name comes from the source name with its extension
            // replaced, e.g. "plot.txt" becomes <dataDir>/plot.wgs.
            if (fileName == null) {
                dataFile = new File(Config.getDataDir(context) + File.separator + file.getName().replaceFirst("[.][^.]+$", FILE_EXT_EDIT));
            } else {
                dataFile = new File(Config.getDataDir(context) + File.separator + fileName + FILE_EXT_EDIT);
            }
            // When the list is null or empty nothing is written, yet the method still returns the
            // output path below.
            List<GPoint> listData = this.openTDF(file.getPath());
            if (listData != null && listData.size() > 0) {
                /* Convert site coordinates to WGS84 and resave */
                DTOLocalSetup localSetup = CommonUtils.loadLocalSetup(context);
                for (int i = 0; i < listData.size(); i++) {
                    GPoint pointOT = listData.get(i);
                    DTOPointblh dtoPointblh;
                    // For XY input, x sits in the lat field and y in the lng field. BL input is in
                    // degrees.
                    if (localSetup.isCoordiXY()) {
                        DTOPoint dtoPoint = new DTOPoint(pointOT.getLat(), pointOT.getLng(), 0, "");
                        dtoPointblh = ConverterUtils.convertLocalXYtoWgs84BL(localSetup, dtoPoint);
                    } else {
                        DTOPointblh tempPointblh = new DTOPointblh(pointOT.getLat(),
                                pointOT.getLng(), 0);
                        dtoPointblh = ConverterUtils.convertLocalBLtoWgs84BL(localSetup, tempPointblh);
                    }
                    // Each point is overwritten in place with the WGS84 B and L before the list is
                    // saved.
                    listData.get(i).setPosition(dtoPointblh.getB(), dtoPointblh.getL());
                }
                // The source file is deleted before the converted copy is written.
                if (canDelete) {
                    file.delete();
                }
                this.saveToTDFPath(context, listData, dataFile.getPath());
            }
            return dataFile.getPath();
        } catch (Exception e) {
            return null;
        }
    }


    public boolean checkDataFile(String path) {
        return false;
    }

    /**
     * Extract the zip file from the zip File
     */
    public String extractZIP(Context context, String zipDataPath, String fileName) {
        if (!checkDataFile(zipDataPath)) return null;
        try {
            File file = new File(zipDataPath);
            if (!file.exists()) return null;
            ZipInputStream zipfile = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry;
            int length;
            byte[] bytes = new byte[1024];
            /* Output file of the current entry */
            File dataFile = null;
            /* Temp data file name */
            String dataFileName = Config.getTempDir(context) + File.separator + file.getName().replaceFirst("[.][^.]+$", FileUtils.FILE_EXT_DATA_TXT);
            while ((entry = zipfile.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only an entry named exactly data.txt is treated as point data; every other file
                // entry is written into the image directory.
                if (entry.getName().equals("data.txt")) {
                    dataFile = new File(dataFileName);
                } else {
                    dataFile = new File(Config.getImageDir(context) + File.separator + entry.getName());
                    // Entries whose resolved path does not lie inside the image directory, such as
                    // names containing "../", are skipped.
                    if (!dataFile.getCanonicalPath().startsWith(new File(Config.getImageDir(context)).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                }
                // Existing files with the same name are overwritten.
                FileOutputStream fileoutput = new FileOutputStream(dataFile);
                while ((length = zipfile.read(bytes)) != -1) {
                    fileoutput.write(bytes, 0, length);
                }
                fileoutput.close();
            }
            zipfile.close();
            // canDelete is true, so the temporary text file is removed once its points are
            // converted.
            return extractTXT(context, dataFileName, true, fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * copy file from sPath to tPath
     *
     * @return return true if copy success and return false if copy fail or error
     */
    public boolean copyFile(String sPath, String tPath) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            File sFile = new File(sPath);
            // A missing source gives false without creating the target.
            if (!sFile.exists()) {
                return false;
            }
            File tFile = new File(tPath);
            if (!tFile.exists()) {
                // An existing target is truncated by the FileOutputStream below, so its old
                // contents are replaced.
                tFile.createNewFile();
            }
            is = new FileInputStream(sFile);
            os = new FileOutputStream(tFile);
            byte[] b = new byte[1024];
            int length;
            while ((length = is.read(b)) > 0) {
                os.write(b, 0, length);
            }
            is.close();
            os.close();
            return true;
        } catch (Exception e) {
            // doNothing
            closeQuietly(is);
            closeQuietly(os);
            return false;
        }
    }

    public String readAsset(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[32];
            int length;
            while ((length = is.read(b)) != -1) {
                bos.write(b, 0, length);
            }
            // toString decodes the bytes with the platform default charset.
            String result = bos.toString();
            bos.close();
            closeQuietly(is);
            return result;
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    //doNothing
                }
            }
            // Failure returns an empty string, which looks the same as an empty asset.
            return "";
        }
    }

    /**
     * Check the input path has exists or not
     */
    public boolean existDataFile(Context context, String path) {
        // path is resolved relative to the data directory, e.g. "plot.wgs" checks
        // <dataDir>/plot.wgs.
        File file = new File(Config.getDataDir(context) + File.separator + path);
        return file.exists();
    }

}
