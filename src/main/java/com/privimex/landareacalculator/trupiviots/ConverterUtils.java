package com.privimex.landareacalculator.trupiviots;

/**
 * Conversions between WGS84 and the local setup. Latitudes and longitudes (B, L) are in decimal
 * degrees, heights and X/Y in metres.
 * <p>
 * WGS84 B/L/h becomes geocentric X/Y/Z on the WGS84 ellipsoid, the datum's seven parameters
 * (local to WGS84, see DTODatum) are applied backwards, and the result becomes B/L/h on the local
 * ellipsoid. Local X (northing) and Y (easting) come from a Transverse Mercator (Krüger series) on
 * the local ellipsoid with the setup's central meridian, the scale factor (when the setup has
 * none: 0.9996 for a 6 degree zone, else 0.9999), false northing dolechX and false easting
 * dolechY. The way back undoes each step (the small-angle rotation to well under a millimetre).
 */
public class ConverterUtils {

    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_INV_F = 298.257223563;
    private static final double SECOND_TO_RADIAN = Math.PI / (180.0 * 3600.0);
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * The result also carries the point's WGS84 B/L/h, its local B/L and, as H, its local height.
     */
    public static DTOPoint convertWGS84BL_to_LocalXY(DTOLocalSetup localSetup, DTOPointblh point) {
        DTOPointblh local = convertWGS84BLtoLocalBL(localSetup, point);
        DTOElipsoid e = localSetup.getHequychieuNguoidung().getElipsoid();
        double[] tm = tmSeries(e.getf());
        double k0A = getK0A(localSetup, e, tm[0]);
        double ecc = Math.sqrt((2 - 1 / e.getf()) / e.getf());

        double phi = Math.toRadians(local.getB());
        double lambda = Math.toRadians(local.getL() - getCentralMeridian(localSetup));
        double t = Math.sinh(atanh(Math.sin(phi)) - ecc * atanh(ecc * Math.sin(phi)));
        double xi1 = Math.atan2(t, Math.cos(lambda));
        double eta1 = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
        double xi = xi1;
        double eta = eta1;
        for (int j = 1; j <= 4; j++) {
            xi += tm[j] * Math.sin(2 * j * xi1) * Math.cosh(2 * j * eta1);
            eta += tm[j] * Math.cos(2 * j * xi1) * Math.sinh(2 * j * eta1);
        }
        return new DTOPoint(localSetup.getDolechX() + k0A * xi, localSetup.getDolechY() + k0A * eta, local.getH(), "",
                localSetup, null, point.getB(), point.getL(), point.getH(), false, local.getB(), local.getL());
    }

    /**
     * Takes the point's H as its local height.
     */
    public static DTOPointblh convertLocalXYtoWgs84BL(DTOLocalSetup localSetup, DTOPoint point) {
        DTOElipsoid e = localSetup.getHequychieuNguoidung().getElipsoid();
        double[] tm = tmSeries(e.getf());
        double k0A = getK0A(localSetup, e, tm[0]);
        double e2 = (2 - 1 / e.getf()) / e.getf();
        double ecc = Math.sqrt(e2);

        double xi = (point.getX() - localSetup.getDolechX()) / k0A;
        double eta = (point.getY() - localSetup.getDolechY()) / k0A;
        double xi1 = xi;
        double eta1 = eta;
        for (int j = 1; j <= 4; j++) {
            xi1 -= tm[4 + j] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            eta1 -= tm[4 + j] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        double lambda = Math.atan2(Math.sinh(eta1), Math.cos(xi1));
        // tan of the conformal latitude; Newton's method finds tan of the latitude
        double tau1 = Math.sin(xi1) / Math.sqrt(Math.sinh(eta1) * Math.sinh(eta1) + Math.cos(xi1) * Math.cos(xi1));
        double tau = tau1;
        for (int i = 0; i < 10; i++) {
            double sigma = Math.sinh(ecc * atanh(ecc * tau / Math.sqrt(1 + tau * tau)));
            double taui = tau * Math.sqrt(1 + sigma * sigma) - sigma * Math.sqrt(1 + tau * tau);
            tau += (tau1 - taui) / Math.sqrt(1 + taui * taui)
                    * (1 + (1 - e2) * tau * tau) / ((1 - e2) * Math.sqrt(1 + tau * tau));
        }
        DTOPointblh local = new DTOPointblh(Math.toDegrees(Math.atan(tau)),
                getCentralMeridian(localSetup) + Math.toDegrees(lambda), point.getH());
        return convertLocalBLtoWgs84BL(localSetup, local);
    }

    public static DTOPointblh convertWGS84BLtoLocalBL(DTOLocalSetup localSetup, DTOPointblh point) {
        DTODatum d = localSetup.getHequychieuNguoidung().getDatum();
        DTOElipsoid e = localSetup.getHequychieuNguoidung().getElipsoid();
        double[] p = toGeocentric(point, WGS84_A, WGS84_INV_F);
        double k = 1 + d.getm() * 1e-6;
        double rx = d.getwx() * SECOND_TO_RADIAN;
        double ry = d.getwy() * SECOND_TO_RADIAN;
        double rz = d.getwz() * SECOND_TO_RADIAN;
        double x = (p[0] - d.getdx()) / k;
        double y = (p[1] - d.getdy()) / k;
        double z = (p[2] - d.getdz()) / k;
        return fromGeocentric(x + rz * y - ry * z, -rz * x + y + rx * z, ry * x - rx * y + z, e.geta(), e.getf());
    }

    public static DTOPointblh convertLocalBLtoWgs84BL(DTOLocalSetup localSetup, DTOPointblh point) {
        DTODatum d = localSetup.getHequychieuNguoidung().getDatum();
        DTOElipsoid e = localSetup.getHequychieuNguoidung().getElipsoid();
        double[] p = toGeocentric(point, e.geta(), e.getf());
        double k = 1 + d.getm() * 1e-6;
        double rx = d.getwx() * SECOND_TO_RADIAN;
        double ry = d.getwy() * SECOND_TO_RADIAN;
        double rz = d.getwz() * SECOND_TO_RADIAN;
        return fromGeocentric(d.getdx() + k * (p[0] - rz * p[1] + ry * p[2]),
                d.getdy() + k * (rz * p[0] + p[1] - rx * p[2]),
                d.getdz() + k * (-ry * p[0] + rx * p[1] + p[2]), WGS84_A, WGS84_INV_F);
    }

    /**
     * Great-circle distance in metres between (b1, l1) and (b2, l2), given in degrees; note the
     * argument order.
     */
    public static double getDistanceInMetre(double b1, double b2, double l1, double l2) {
        double dB = Math.toRadians(b2 - b1);
        double dL = Math.toRadians(l2 - l1);
        double s = Math.sin(dB / 2) * Math.sin(dB / 2)
                + Math.cos(Math.toRadians(b1)) * Math.cos(Math.toRadians(b2)) * Math.sin(dL / 2) * Math.sin(dL / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(s));
    }

    /**
     * Plane distance between two X/Y points.
     */
    public static double khoangcac2diem(DTOPoint a, DTOPoint b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    private static double getCentralMeridian(DTOLocalSetup localSetup) {
        DTOGoc g = localSetup.getKinhtuyentruc();
        double degree = Math.abs(g.getDoGoc()) + g.getPhut() / 60.0 + g.getGiay() / 3600.0;
        return g.getDoGoc() < 0 ? -degree : degree;
    }

    /**
     * The scale factor times the rectifying radius: metres of grid per radian of the series.
     */
    private static double getK0A(DTOLocalSetup localSetup, DTOElipsoid e, double n) {
        double k0 = localSetup.getScaleFactor() > 0 ? localSetup.getScaleFactor()
                : "6".equals(localSetup.getMuichieu()) ? 0.9996 : 0.9999;
        return k0 * e.geta() / (1 + n) * (1 + n * n / 4 + n * n * n * n / 64);
    }

    /**
     * n, then the four forward (alpha) and four backward (beta) Krüger coefficients for an
     * ellipsoid of inverse flattening invF.
     */
    private static double[] tmSeries(double invF) {
        double f = 1 / invF;
        double n = f / (2 - f);
        double n2 = n * n, n3 = n2 * n, n4 = n3 * n;
        return new double[]{n,
                n / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180,
                13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440,
                61 * n3 / 240 - 103 * n4 / 140,
                49561 * n4 / 161280,
                n / 2 - 2 * n2 / 3 + 37 * n3 / 96 - n4 / 360,
                n2 / 48 + n3 / 15 - 437 * n4 / 1440,
                17 * n3 / 480 - 37 * n4 / 840,
                4397 * n4 / 161280};
    }

    private static double[] toGeocentric(DTOPointblh point, double a, double invF) {
        double e2 = (2 - 1 / invF) / invF;
        double b = Math.toRadians(point.getB());
        double l = Math.toRadians(point.getL());
        double n = a / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
        return new double[]{(n + point.getH()) * Math.cos(b) * Math.cos(l),
                (n + point.getH()) * Math.cos(b) * Math.sin(l),
                (n * (1 - e2) + point.getH()) * Math.sin(b)};
    }

    private static DTOPointblh fromGeocentric(double x, double y, double z, double a, double invF) {
        double e2 = (2 - 1 / invF) / invF;
        double p = Math.hypot(x, y);
        double b = Math.atan2(z, p * (1 - e2));
        double n = a;
        double h = 0;
        for (int i = 0; i < 10; i++) {
            n = a / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
            h = p / Math.cos(b) - n;
            b = Math.atan2(z, p * (1 - e2 * n / (n + h)));
        }
        return new DTOPointblh(Math.toDegrees(b), Math.toDegrees(Math.atan2(y, x)), h);
    }

    private static double atanh(double x) {
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}
