/*
 * Gathers unrelated static helpers and a group of interface implementations behind one class. The
 * static side handles flag-gated logging, a lock-free swap loop, primitive boxing, a geodetic
 * datum correction, a codec bitrate table, multibyte UTF-8 decoding, ad setup with debug-log
 * refresh, and a one-time maps bootstrap. That bootstrap fills shared delegate slots in other
 * classes and sets the static initialized flag. The instance methods turn JSON into a byte stream,
 * create key pair generators, parse and serialize key protos, end a script session and hand out
 * fresh containers. Instances hold no state, so the seven shared singletons differ only by
 * identity.
 */
package maps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import l4.q_2;
import l4.s_2;

import org.json.JSONObject;

import q3.n;

import w2.r;

import x2.d2_2;

import x6.e0_2;

import z2.c1_2;
import z2.m0_2;

import app.ads.a40;
import app.ads.ah;
import app.ads.bf0;
import app.ads.bx1;
import app.ads.cb0;
import app.ads.d02;
import app.ads.dh;
import app.ads.dx1;
import app.ads.e42;
import app.ads.e72;
import app.ads.f02;
import app.ads.f12;
import app.ads.f42;
import app.ads.f90;
import app.ads.fx1;
import app.ads.g12;
import app.ads.h12;
import app.ads.hh;
import app.ads.hm;
import app.ads.ht;
import app.ads.i30;
import app.ads.ih;
import app.ads.j30;
import app.ads.j32;
import app.ads.jh;
import app.ads.jt;
import app.ads.ki2;
import app.ads.kv1;
import app.ads.kz1;
import app.ads.lt;
import app.ads.m52;
import app.ads.m72;
import app.ads.nt;
import app.ads.o02;
import app.ads.o22;
import app.ads.oq;
import app.ads.p02;
import app.ads.po1;
import app.ads.q22;
import app.ads.ro1;
import app.ads.s02;
import app.ads.s41;
import app.ads.s72;
import app.ads.tk;
import app.ads.to1;
import app.ads.u62;
import app.ads.ua0;
import app.ads.vl;
import app.ads.ww1;
import app.ads.x42;
import app.ads.zg;

public class Helpers implements f6.b_2,
        y5.j_2,
        a40,
        ro1,
        m52,
        m72,
        ki2,
        lt,
        p2.l,
        bf0,
        to1,
        kz1,
        f02 {

    public static final cb0 zeroFactory = new cb0(0);
    public static final ua0 dispatcher = new ua0(1);
    public static final f90 executor = new f90(1);
    /**
     * Helpers has no instance fields, so these seven instances behave the same in every
     * implemented method and differ only by reference.
     */
    public static final Helpers primary = new Helpers();
    public static final Helpers secondary = new Helpers();
    public static final Helpers tertiary = new Helpers();
    public static final Helpers quaternary = new Helpers();
    public static final Helpers quinary = new Helpers();
    public static final Helpers senary = new Helpers();
    public static final Helpers septenary = new Helpers();
    /**
     * Set to true only by initialize, after both delegates are stored; a failed or aborted attempt
     * leaves it false, so the next call tries again.
     */
    public static boolean initialized;

    public Helpers() {
    }

    /**
     * Both extra constructors discard their argument and build the same stateless instance as the
     * no-argument one.
     */
    public Helpers(Object ignored) {
    }

    public Helpers(int ignored) {
    }

    /**
     * Logs the message when the logging flag is on.
     *
     * @param message Content for log.
     */
    public static void logIfEnabled(String message) {
        // hm.a.d() is cast to Boolean and unboxed, so it has to yield a non-null Boolean; when it
        // is false the message is dropped.
        if ((Boolean) hm.a.d()) {
            j30.b(message);
        }
    }

    // Maps 0..9 to 1..10 and anything else to 0.
    public static int nextIndex(int value) {
        // Example: 4 returns 5 and 9 returns 10; negatives and values of 10 or more fall to the
        // default, so a result of 0 marks an input outside 0..9.
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            default:
                return 0;
        }
    }

    // Retries the swap as long as the field still holds the expected value.
    public static boolean compareAndSetRetry(AtomicReferenceFieldUpdater updater, Object owner, Object expected, Object update) {
        boolean result;
        // compareAndSet may fail even while the field still holds expected, so the loop reads the
        // field again and retries. It returns true on the first successful swap, or false once
        // another thread has stored something else. Example: the field holds A, expected is A,
        // update is B; if a concurrent write puts C there first, get returns C, the loop ends and
        // false is returned. The check uses reference identity, like compareAndSet.
        do {
            boolean swapped;
            if (updater.compareAndSet(owner, expected, update)) {
                swapped = true;
            } else {
                swapped = false;
            }

            result = swapped;
            if (swapped) {
                break;
            }

            result = swapped;
        } while (updater.get(owner) == expected);

        return result;
    }

    /**
     * Builds a new c0.d_2 around the source on every call; nothing is cached.
     */
    public static final c0.d_2 wrap(x6.e_2 source) {
        return new c0.d_2<>(source);
    }

    // Returns the wrapper class for a primitive class, otherwise the class itself.
    public static final Class<?> getBoxedClass(u6.b_2 descriptor) {
        q6.e_2.e(descriptor, "<this>");
        Class result = ((q6.b_2) descriptor).a();
        // Only primitive classes are remapped, so int.class gives Integer.class while String.class
        // or an array class comes back unchanged.
        if (result.isPrimitive()) {
            String name = result.getName();
            switch (name) {
                case "boolean":
                    return Boolean.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "double":
                    return Double.class;
                case "float":
                    return Float.class;
                case "int":
                    return Integer.class;
                case "long":
                    return Long.class;
                case "short":
                    return Short.class;
                case "void":
                    return Void.class;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Applies the datum's shift, rotations (given in arc seconds), scale and ellipsoid
     * differences to a position whose latitude and longitude are in radians.
     */
    public static geo.GeodeticPosition destinationPoint(geo.CoordinateSystem system, geo.GeodeticPosition position) {
        geo.Datum datum = system.datum;
        geo.Ellipsoid ellipsoid = datum.ellipsoid;
        geo.DatumShift shift = datum.shift;
        // The datum's translation and rotations are negated, so the correction runs opposite to
        // the parameters stored on the datum.
        double shiftX = -shift.dx;
        double shiftY = -shift.dy;
        double shiftZ = -shift.dz;
        // Multiplying by pi/648000 turns arc seconds into radians, since 180 degrees hold 648000
        // arc seconds; a rotation of 1 second becomes about 4.848e-6 rad.
        double rotationX = -shift.rotationX * 3.141592653589793 / 648000.0;
        double rotationY = -shift.rotationY * 3.141592653589793 / 648000.0;
        double rotationZ = -shift.rotationZ * 3.141592653589793 / 648000.0;
        double latitude = position.latitude;
        double longitude = position.longitude;
        double height = position.height;
        // Radii of curvature along the meridian and normal to it at this latitude, built from
        // fixed reference constants; the datum's own ellipsoid enters only through axisDelta and
        // flatteningDelta below.
        double meridianRadius = 6.335439328593793E06 / Math.pow(1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368, 1.5);
        double normalRadius = 6.378137E06 / Math.pow(1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368, 0.5);
        // Both deltas are 0 when the datum's ellipsoid matches the fixed reference values; an
        // inverseFlattening of 0 makes flatteningDelta infinite.
        double axisDelta = ellipsoid.semiMajorAxis - 6.378137E06;
        double flatteningDelta = 1.0 / ellipsoid.inverseFlattening - 0.003352810562417396;
        // Holds 1 - shift.scale, which is multiplied into the latitude and height terms below.
        double scaleFactor = 1.0 - shift.scale;
        // Distance from the rotation axis at this latitude; it drops to 0 at latitude plus or
        // minus pi/2, where the longitude update divides by it.
        double parallelRadius = Math.cos(latitude) * (normalRadius + height) / 1.0;
        double negatedLatRadius = -((1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368) * normalRadius + height);
        double latRotationX = Math.sin(longitude) * negatedLatRadius * rotationX;
        double latRadius = (1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368) * normalRadius + height;
        double latRotationXY = Math.cos(longitude) * latRadius * rotationY + latRotationX;
        // This is 0 for any finite rotationZ, so the z rotation changes only the longitude.
        double zeroRotationZ = 0.0 * rotationZ;
        double latRotation = latRotationXY + zeroRotationZ;
        double negEccentricTerm = Math.sin(latitude) * (-normalRadius * 0.006694379786167368);
        double negEccentricCos = Math.cos(latitude) * negEccentricTerm;
        double heightRotationX = Math.sin(longitude) * negEccentricCos * rotationX;
        double eccentricRadius = normalRadius * 0.006694379786167368;
        double eccentricSin = Math.sin(latitude) * eccentricRadius;
        double eccentricSinCos = Math.cos(latitude) * eccentricSin;
        double heightRotation = Math.cos(longitude) * eccentricSinCos * rotationY + heightRotationX + zeroRotationZ;
        double negSinLatitude = -Math.sin(latitude);
        double latShiftX = Math.cos(longitude) * negSinLatitude * shiftX;
        double sinLatitude = Math.sin(latitude);
        double latShiftXY = latShiftX - Math.sin(longitude) * sinLatitude * shiftY;
        double latShift = Math.cos(latitude) * shiftZ + latShiftXY;
        double axisFactor = Math.sin(latitude) * (1.567855942887398e-07 * normalRadius * 0.006694379786167368);
        double latAxisTerm = Math.cos(latitude) * axisFactor * axisDelta;
        double flatteningFactor = Math.sin(latitude) * (6.356752314897855E06 * normalRadius / 6.378137E06 + meridianRadius * 6.378137E06 / 6.356752314897855E06);
        double latEllipsoidTerm = Math.cos(latitude) * flatteningFactor * flatteningDelta + latAxisTerm;
        double scaleSin = Math.sin(latitude) * eccentricRadius;
        // The ellipsoid, scale, shift and rotation terms are summed, divided by meridianRadius +
        // height, and added to the input latitude, so the result stays in radians.
        double newLatitude = (latEllipsoidTerm - Math.cos(latitude) * scaleSin * scaleFactor + latShift + latRotation) / ((meridianRadius + height) / 1.0) + latitude;
        double lonShiftX = -Math.sin(longitude) * shiftX;
        double lonShift = Math.cos(longitude) * shiftY + lonShiftX;
        double lonRadiusX = (1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368) * normalRadius + height;
        double lonSinRadiusX = Math.sin(latitude) * lonRadiusX;
        double lonRotationX = Math.cos(longitude) * lonSinRadiusX * rotationX;
        double lonRadiusY = (1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368) * normalRadius + height;
        double lonSinRadiusY = Math.sin(latitude) * lonRadiusY;
        // The longitude terms are divided by parallelRadius; at the poles that divisor is 0 and
        // the double division yields an infinite or NaN longitude.
        double newLongitude = (Math.sin(longitude) * lonSinRadiusY * rotationY + lonRotationX - parallelRadius * rotationZ + lonShift) / parallelRadius + longitude;
        double cosLatitude = Math.cos(latitude);
        double heightShiftX = Math.cos(longitude) * cosLatitude * shiftX + height;
        double cosLatitudeY = Math.cos(latitude);
        double heightShiftXY = Math.sin(longitude) * cosLatitudeY * shiftY + heightShiftX;
        double heightShift = Math.sin(latitude) * shiftZ + heightShiftXY + -(axisDelta * 6.378137E06 / normalRadius);
        double heightEllipsoidTerm = Math.pow(Math.sin(latitude), 2.0) * (0.9966471894375826 * flatteningDelta * normalRadius) + heightShift;
        // Height adds the scaled radius term to the shifts, the ellipsoid terms and the rotation
        // terms; the returned position keeps the input's radian units.
        double newHeight = ((1.0 - Math.pow(Math.sin(latitude), 2.0) * 0.006694379786167368) * normalRadius + height) * scaleFactor + heightEllipsoidTerm + heightRotation;
        return new geo.GeodeticPosition(newLatitude, newLongitude, newHeight);
    }

    /**
     * Returns a fixed bitrate for each listed codec constant; 6 and 18 share 768000, and any code
     * not listed, such as 13, 19 or anything below 5, throws IllegalArgumentException.
     */
    public static int getMaxBitrate(int audioCodec) {
        switch (audioCodec) {
            case 5:
                return 80000;
            case 6:
            case 18:
                return 768000;
            case 7:
                return 192000;
            case 8:
                return 2250000;
            case 9:
                return 40000;
            case 10:
                return 100000;
            case 11:
                return 16000;
            case 12:
                return 7000;
            case 14:
                return 3062500;
            case 15:
                return 8000;
            case 16:
                return 256000;
            case 17:
                return 336000;
            case 20:
                return 63750;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Decodes a three-byte UTF-8 sequence into one char.
     *
     * @param b1 byte1
     * @param b2 byte2
     * @param b3 byte3
     * @param resultArr result array
     * @param resultIndex {@code result} index
     * @throws s72 invalid input parameters.
     */
    public static void decodeThreeBytes(byte b1, byte b2, byte b3, char[] resultArr, int resultIndex)
            throws s72 {
        // b1 must already be a three-byte lead byte; b2 and b3 must be continuation bytes. A lead
        // of -32 (0xE0) needs b2 of at least -96 (0xA0), which rejects overlong forms. A lead of
        // -19 (0xED) needs b2 below 0xA0, which keeps surrogate code points out.
        if ((isNotContinuation(b2))
                || (((b1 == -32) && (b2 < -96)) || ((b1 == -19) && (b2 >= -96)))
                || (isNotContinuation(b3))) {
            throw s72.b();
        }
        // Takes 4 bits from the lead and 6 from each continuation byte; bytes E2 82 AC give
        // (2<<12)|(2<<6)|0x2C = 0x20AC.
        resultArr[resultIndex] =
                (char) (((b1 & 0xF) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
    }

    /**
     * Decodes a four-byte UTF-8 sequence into a surrogate pair.
     *
     * @param b1 byte1
     * @param b2 byte2
     * @param b3 byte3
     * @param b4 byte4
     * @param resultArr result array
     * @param resultIndex {@code result} index
     * @throws s72 invalid input parameters.
     */
    public static void decodeFourBytes(byte b1,
                                       byte b2,
                                       byte b3,
                                       byte b4,
                                       char[] resultArr,
                                       int resultIndex)
            throws s72 {
        // The shifted sum packs the lead's low bits with b2 offset by 112, so its top two bits are
        // zero only when the code point lies between 0x10000 and 0x10FFFF. Overlong and too-large
        // sequences fail here along with missing continuation bytes.
        if ((isNotContinuation(b2))
                || ((((b1 << 28) + (b2 + 112)) >> 30) != 0)
                || (isNotContinuation(b3))
                || (isNotContinuation(b4))) {
            throw s72.b();
        }
        // Three bits from the lead and six from each continuation byte form a 21-bit code point.
        int codePoint =
                ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
        // The pair is written at resultIndex and resultIndex + 1, so the array needs room for two
        // chars; 0x1F600 gives high 0x7D + 0xD7C0 = 0xD83D and low 0x200 + 0xDC00 = 0xDE00.
        resultArr[resultIndex] = (char) ((codePoint >>> 10) + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10)));
        resultArr[resultIndex + 1] = (char) ((codePoint & 0x03FF) + Character.MIN_LOW_SURROGATE);
    }

    // True when the byte is not a UTF-8 continuation byte (10xxxxxx).
    public static boolean isNotContinuation(byte value) {
        // Java bytes are signed, so continuation bytes 0x80..0xBF appear as -128..-65; anything
        // above -65 is an ASCII or lead byte.
        return value > ((byte) 0xBF);
    }

    /**
     * Wires one jh config to a new dh and to two handlers that both hold the config and the setup,
     * then creates the zg client with those handlers and calls v() on it.
     */
    public static final dh createSetup(Context context,
                                       ah adRequestInfo) {
        jh config = new jh(context);
        dh setup = new dh(config);
        hh resultHandler = new hh(config, adRequestInfo, setup);
        ih errorHandler = new ih(config, setup);
        // config.a is assigned and v() is called while config.c is held, so code locking the same
        // object cannot see the config between those two steps.
        synchronized (config.c) {
            (config.a = new zg(context, r.A.r.a(), resultHandler, errorHandler)).v();
            return setup;
        }
    }

    public static void updateDebugLogging(Context context) {
        Object lock = i30.b;
        // Does nothing unless the vl.a flag is on.
        if ((Boolean) vl.a.d()) {
            int developmentSettings;
            try {
                // Reads the global development-settings value with a default of 0; any failure is
                // logged and ends the update.
                developmentSettings = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            } catch (Exception e) {
                j30.h("Fail to determine debug setting.", e);
                return;
            }
            if (developmentSettings != 0) {
                boolean status;
                // i30.c is read under the i30.b lock; a refresh starts only when development
                // settings are on and i30.c is still false.
                synchronized (i30.b) {
                    status = i30.c;
                }
                if (!status) {
                    v5.a_2 future = new m0_2(context).b();
                    j30.f("Updating ad debug logging enablement.");
                    // The future is handed off with a label and not awaited here, so the method
                    // returns before the refresh completes.
                    e0_2.h(future, "AdDebugLogUpdater.updateEnablement");
                    return;
                }
            }
        }
    }

    /**
     * Sets up the map factories once.
     *
     * @param activity activity context
     */
    public static synchronized void initialize(Activity activity) {
        // A null activity always throws, even after initialization; once initialized, later calls
        // return at once. The class-level lock keeps two callers from storing delegates at the
        // same time.
        if (activity == null) {
            throw new NullPointerException("Context is null");
        } else if (!initialized) {
            s_2 creator;
            try {
                creator = q_2.b(activity);
            } catch (n3.g e) {
                return;
            }

            try {
                l4.a_2 mapsDelegate = creator.zze();
                n.g(mapsDelegate);
                a.a_2.D = mapsDelegate;
                g4.f_2 cameraDelegate = creator.zzf();
                // a.a_2.D is always assigned on this path, but w3.a_2.k keeps any value already
                // present.
                if (w3.a_2.k == null) {
                    n.g(cameraDelegate);
                    w3.a_2.k = cameraDelegate;
                }
            } catch (RemoteException e) {
                // A remote failure is rethrown unchecked before initialized is set, so one
                // delegate may already be stored and a later call retries.
                throw new m4.j_2(e);
            }
            initialized = true;
        }
    }

    public static String tag(String name) {
        // Combines the fixed "TransportRuntime." prefix with the name through c.a_2.a to form the
        // tag that logDebug uses.
        return c.a_2.a("TransportRuntime.", name);
    }

    public static void logDebug(Object arg, String tagSuffix, String format) {
        // format may reference only the single arg; a second placeholder throws
        // MissingFormatArgumentException.
        Log.d(tag(tagSuffix), String.format(format, arg));
    }

    @Override
    public Object a(JSONObject json) {
        Charset charset = nt.a;
        // Serializes the whole JSON object up front, encodes it with the nt.a charset and exposes
        // the bytes as an in-memory stream.
        return new ByteArrayInputStream(json.toString().getBytes(nt.a));
    }

    @Override
    public Object b(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the default provider lookup; both paths throw
        // NoSuchAlgorithmException for an unknown algorithm.
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public void c() {
    }

    @Override
    public Iterator d(i2.l splitter, CharSequence sequence) {
        return new po1(splitter, sequence);
    }

    @Override
    public tk e(s02 serialization) throws GeneralSecurityException {
        o02 protoSerialization = (o02) serialization;
        d02 typeReference = fx1.a;
        // Only this exact type URL is accepted; any other throws IllegalArgumentException rather
        // than GeneralSecurityException.
        if (!protoSerialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmProtoSerialization.parseKey");
        }
        try {
            if (false) {
                throw (s72) null;
            }
            // Parses the key proto from field c; parse errors arrive as s72 and become a
            // GeneralSecurityException below, without the cause attached.
            j32 keyProto = j32.A(protoSerialization.c, u62.c);
            if (keyProto.x() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The parameters builder gets keyProto.B().h(), the no-argument a() and c() calls, and
            // the variant that fx1.a derives from field e, before e() builds it.
            bx1 parametersBuilder = new bx1();
            parametersBuilder.b(keyProto.B().h());
            parametersBuilder.a();
            parametersBuilder.c();
            parametersBuilder.d = fx1.a(protoSerialization.e);
            dx1 parameters = parametersBuilder.e();
            // The key joins those parameters, the key bytes wrapped by s41.d, and the id taken
            // from field f.
            ww1 keyBuilder = new ww1();
            keyBuilder.a = parameters;
            keyBuilder.b = s41.d(keyProto.B().d());
            keyBuilder.c = protoSerialization.f;
            return keyBuilder.a();
        } catch (s72 e) {
            throw new GeneralSecurityException("Parsing AesGcmKey failed");
        }
    }

    @Override
    public p02 f(kv1 params) throws GeneralSecurityException {
        // Tag size b goes into the params message, which joins key size a in the format message;
        // the serialized format becomes the template value.
        g12 cmacParameters = (g12) params;
        d02 typeReference = h12.a;
        e42 templateBuilder = f42.x();
        templateBuilder.i("type.googleapis.com/google.crypto.tink.AesCmacKey");
        e72 formatBuilder = o22.y();
        e72 paramsBuilder = q22.y();
        int tagSize = cmacParameters.b;
        // Each of the three direct writes to a builder's i field comes right after g() on that
        // same builder.
        paramsBuilder.g();
        q22.B((q22) paramsBuilder.i, tagSize);
        q22 cmacParams = (q22) paramsBuilder.e();
        formatBuilder.g();
        o22.D((o22) formatBuilder.i, cmacParams);
        int keySize = cmacParameters.a;
        formatBuilder.g();
        o22.C((o22) formatBuilder.i, keySize);
        templateBuilder.j(((o22) formatBuilder.e()).a());
        f12 variant = cmacParameters.c;
        x42 prefixType;
        // Each of the four known variants maps to its own prefix type; any other variant throws
        // with its value in the message.
        if (f12.b.equals(variant)) {
            prefixType = x42.TINK;
        } else if (f12.c.equals(variant)) {
            prefixType = x42.CRUNCHY;
        } else if (f12.e.equals(variant)) {
            prefixType = x42.RAW;
        } else {
            if (!f12.d.equals(variant)) {
                throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
            }
            prefixType = x42.LEGACY;
        }
        templateBuilder.h(prefixType);
        return p02.a((f42) templateBuilder.e());
    }

    @Override
    public void zza(Object object) {
        // The object is cast twice and must be a jt. Each registered name and handler pair is
        // removed from session.h through o0, and then the list is cleared, so a second call finds
        // nothing to remove.
        ht javascriptSession = (ht) object;
        c1_2.k("Ending javascript session.");
        jt session = (jt) javascriptSession;
        Iterator iterator = session.i.iterator();
        while (iterator.hasNext()) {
            java.util.AbstractMap.SimpleEntry simpleEntry = (java.util.AbstractMap.SimpleEntry) iterator.next();
            c1_2.k("Unregistering eventhandler: ".concat(String.valueOf(((oq) simpleEntry.getValue()).toString())));
            session.h.o0((String) simpleEntry.getKey(), (oq) simpleEntry.getValue());
        }
        session.i.clear();
    }

    @Override
    public Object zza_8() {
        // Always returns -1, boxed as an Integer.
        return -1;
    }

    @Override
    public Object get() {
        // Each call creates a new n2.c_2; no instance is shared.
        return new n2.c_2();
    }

    @Override
    public Object j() {
        // Each call returns a new, empty sorted map that supports concurrent access.
        return new ConcurrentSkipListMap<>();
    }

    public void updateBounds(float topLeftLat, float topLeftLng, n5.l target) {
        throw null;
    }

    @Override
    public d2_2 zza_4() {
        return null;
    }
}
