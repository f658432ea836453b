/*
 * Runs the app's in-app purchase setup and holds the one billing helper that the rest of the
 * package shares. startBilling records the purchase-flow flag and builds a fresh helper keyed with
 * the public key for the installed package. It then starts setup with a SetupListener, which is
 * handed the helper and the restore flag. handleActivityResult forwards activity results to the
 * same static helper, and dispose releases it. Small factories supply the listener objects, and
 * helpers open the store page and check a purchase's developer payload.
 */
package app.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenbevan.billing.android.util.ConsumeListener;
import com.fenbevan.billing.android.util.IabHelper;
import com.fenbevan.billing.android.util.PurchaseFinishedListener;
import com.fenbevan.billing.android.util.Purchase;
import com.fenbevan.billing.android.util.QueryInventoryListener;
import com.fenbevan.billing.android.util.SetupFinishedListener;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppLinks;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

public abstract class BillingUtils {
    /**
     * In debug builds this picks the reserved test product id, so purchases can run without buying
     * the real product.
     */
    static String productId = Utilities.debugMode ? "android.test.purchased" : "translator.es";
    /**
     * Fixed developer payload. matchesPayload compares a purchase's payload against this exact
     * string.
     */
    static String purchasePayload = "x8918s8ax4id";

    /**
     * Entry point that both shows the purchase flow and asks setup to restore earlier purchases.
     * PaidAppLauncher calls startBilling with restore set to false instead.
     */
    public static void start() {
        startBilling(true, true);
    }

    /**
     * Flag from the latest startBilling call. It is static and package-visible, so each call
     * overwrites the value before setup begins.
     */
    static boolean showFlow;
    /**
     * Static helper shared by startBilling, handleActivityResult and dispose. It is null before
     * the first start and after dispose.
     */
    private static IabHelper billingHelper = null;

    /**
     * Must run while AppContext has a current activity, because both the helper and the key lookup
     * use it. Each call builds a new helper and stores it in the static field before setup starts.
     */
    static void startBilling(boolean showPurchaseFlow, boolean restorePurchase) {
        showFlow = showPurchaseFlow;
        Activity activity = AppContext.getCurrentActivity();
        String base64EncodedPublicKey = getPublicKey();
        billingHelper = new IabHelper(activity, base64EncodedPublicKey);
        // Helper debug output follows the app-wide Logger switch.
        billingHelper.enableDebugLogging(Logger.enabled);

        // The listener gets the same helper instance and the restore flag, so it can carry on with
        // that helper once setup reports back.
        billingHelper.startSetup(newCallback(billingHelper, restorePurchase));
    }

    /**
     * The class is written fully qualified because the simple name QueryInventoryListener refers
     * to the imported library type. This returns the package's own implementation, built with the
     * restore flag and the helper.
     */
    static QueryInventoryListener newListener(IabHelper billingHelper, boolean restorePurchase) {
        return new app.billing.QueryInventoryListener(restorePurchase, billingHelper);
    }

    /**
     * Wraps the helper and restore flag in a SetupListener for startSetup.
     */
    private static SetupFinishedListener newCallback(IabHelper billingHelper, boolean restorePurchase) {
        return new SetupListener(billingHelper, restorePurchase);
    }

    /**
     * Calling this more than once is harmless: with no helper it returns at once.
     */
    public static void dispose() {
        if (billingHelper == null) return;
        try {
            billingHelper.dispose();
        } catch (Exception e) {
            if (Logger.enabled) Logger.logException(e);
        }
        billingHelper = null;
    }

    // Picks the store public key that belongs to the installed app variant
    private static String getPublicKey() {
        // Matching is by package-name suffix, and the first suffix that matches wins. A package
        // that matches no listed suffix leaves this at its initial value.
        String publicKey = "";

        Activity activity = AppContext.getCurrentActivity();
        if (activity.getPackageName().endsWith("enes.a")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enar.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAipEQiN7KFSYCK1lJpJybj0yqRzbQBJJP5UubQsj8uh0xv5K4KV5T2YcRyPXn0JmdTX0DLQKEgdoLETASsbciRpFFotTU+xFzAH8L8zXwMpbCDDeQfJOGWO2U8yWrs9l+EeshzVLXwNE49r8074BHHlkECHNFtrJ2JBOjjf5gcvpA+gt3PfailVRFJFmX+3Kiz/kvnT2X7pzOf19cRKd5MPZv7NcuzgQ1AbkE3GYWb61wW2OYc9FMSycp73AGUeOjsqh7p/aML4L4VVmtbgtgegDXP5cDMGoyhDHE3aIZGBTTjB9c/XVGUB1rtPk8ICKqKIVUZzDub8O16Io0+V1aAQIDAQAB";

        } else if (activity.getPackageName().endsWith("asian.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA+4G/lvLt0EcaeqQkpKC5X1/XY/AmfhBWsyTVw1Oy8PLN3qkhTrWT+mia4uEHyF704gJKzDw6ePlZeBRQt6kJ1KrzD8BXkQNVgIQha7Y33VY+DfSjqAYg8VpI22A8Qdik/JG24xM9zTy4p3+A+Ym1cQyubgzCuPAx++Zg/G9L19s8cxL8eFQj6tLo2SJ0WePGacfPWKX2DC0/MkT7R5EqBagGnKalAH+pBxUcwCUmWaN9H1K8svSNzSYJ5g0kC89HcI+H2N9Qamvtvhkex2GetjDzhrj6RT7NJbpWPW2lUWOsP38GvYCPdL1VRvnHhLSrOWu4L6FN2U7Jyu4zUBiZGQIDAQAB";

        } else if (activity.getPackageName().endsWith("euro.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1S98zudbG6OJ6qWbWsYF+EZmFHLya3DzUHq24JafGkn/P9MR327MWCzhB3y4iirSIZytPLL36AMKejR02SgSZAaYo7bs9rjDiXijdpbQpYm3kFKz//WL5qXbznsargFFfHfMfvbqLxh6y0+k+0SbWln20T+wHMmT0JPqrvml845pZlQg0K/3p7svc1qKVN0/7A8beK+SsKTzdTpTFS18htJkSY238bCtwm9Am8hKXva4GBa8z5pclUuuBmpL4qqfIOu9Pj2anUkxrKlBtPl6qQHamvK3j2Pzkcy+1ScRNfV8ZFOm+VIiR+uHMRYMsmYVikNyHnDe8tFfAHpJasZ9jwIDAQAB";

        } else if (activity.getPackageName().endsWith("ind.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtrOHcD5ZItKj38OENx7rdQ7y4lG9rbVSGpHm92HlQJ+Ju4mcEZ1mesxq2OiUjhmdxBP9Pdv+5t6yYg3vfGZbIn3tI+Ib7a0rAo8soWLDyDtUhiF3vmlSlHkJ5CCkYFFPAvsMiMvHdokxpgosrT72JqCT6LEGfD9H8uqE9+afj63riQ5ryXQENG4F4Zv4r8SZqgfylAwQhglouj/0G5i2pkX0DrS97uj4E7Q2ODBnqNqv4vvZ9TM7wPbnlFSGyqT79UgShKvCEBuixKmrzkbHFICUyYy1uaPhnU7uS5vLezm7KDmiepgOKmkP1IHmfEGy1QD4zDGhF8nTe0eNvZD/ZwIDAQAB";

        } else if (activity.getPackageName().endsWith("enpt.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAipEQiN7KFSYCK1lJpJybj0yqRzbQBJJP5UubQsj8uh0xv5K4KV5T2YcRyPXn0JmdTX0DLQKEgdoLETASsbciRpFFotTU+xFzAH8L8zXwMpbCDDeQfJOGWO2U8yWrs9l+EeshzVLXwNE49r8074BHHlkECHNFtrJ2JBOjjf5gcvpA+gt3PfailVRFJFmX+3Kiz/kvnT2X7pzOf19cRKd5MPZv7NcuzgQ1AbkE3GYWb61wW2OYc9FMSycp73AGUeOjsqh7p/aML4L4VVmtbgtgegDXP5cDMGoyhDHE3aIZGBTTjB9c/XVGUB1rtPk8ICKqKIVUZzDub8O16Io0+V1aAQIDAQAB";

        } else if (activity.getPackageName().endsWith("enru.c")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAipEQiN7KFSYCK1lJpJybj0yqRzbQBJJP5UubQsj8uh0xv5K4KV5T2YcRyPXn0JmdTX0DLQKEgdoLETASsbciRpFFotTU+xFzAH8L8zXwMpbCDDeQfJOGWO2U8yWrs9l+EeshzVLXwNE49r8074BHHlkECHNFtrJ2JBOjjf5gcvpA+gt3PfailVRFJFmX+3Kiz/kvnT2X7pzOf19cRKd5MPZv7NcuzgQ1AbkE3GYWb61wW2OYc9FMSycp73AGUeOjsqh7p/aML4L4VVmtbgtgegDXP5cDMGoyhDHE3aIZGBTTjB9c/XVGUB1rtPk8ICKqKIVUZzDub8O16Io0+V1aAQIDAQAB";

        } else if (activity.getPackageName().endsWith("entr.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAipEQiN7KFSYCK1lJpJybj0yqRzbQBJJP5UubQsj8uh0xv5K4KV5T2YcRyPXn0JmdTX0DLQKEgdoLETASsbciRpFFotTU+xFzAH8L8zXwMpbCDDeQfJOGWO2U8yWrs9l+EeshzVLXwNE49r8074BHHlkECHNFtrJ2JBOjjf5gcvpA+gt3PfailVRFJFmX+3Kiz/kvnT2X7pzOf19cRKd5MPZv7NcuzgQ1AbkE3GYWb61wW2OYc9FMSycp73AGUeOjsqh7p/aML4L4VVmtbgtgegDXP5cDMGoyhDHE3aIZGBTTjB9c/XVGUB1rtPk8ICKqKIVUZzDub8O16Io0+V1aAQIDAQAB";

        } else if (activity.getPackageName().endsWith("envi.b")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAipEQiN7KFSYCK1lJpJybj0yqRzbQBJJP5UubQsj8uh0xv5K4KV5T2YcRyPXn0JmdTX0DLQKEgdoLETASsbciRpFFotTU+xFzAH8L8zXwMpbCDDeQfJOGWO2U8yWrs9l+EeshzVLXwNE49r8074BHHlkECHNFtrJ2JBOjjf5gcvpA+gt3PfailVRFJFmX+3Kiz/kvnT2X7pzOf19cRKd5MPZv7NcuzgQ1AbkE3GYWb61wW2OYc9FMSycp73AGUeOjsqh7p/aML4L4VVmtbgtgegDXP5cDMGoyhDHE3aIZGBTTjB9c/XVGUB1rtPk8ICKqKIVUZzDub8O16Io0+V1aAQIDAQAB";

        } else if (activity.getPackageName().endsWith("entl.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgwN+xVb9nMCA51BriBirvBhoTzZ63Za8duagdKIE89gUPMhpjekSdr8Bx3tRx+1I6JexiYi0iZq5vxE3+A11WREoJ48Uiu6SimK//U4M9kZO3jAEYXHPHmjsNjwoK6PkftDAbcS2rMxPT3aNCZ4ReD1YZ3Z36ujgxB9BfzlnThoszHjyyTAL8iYGesY1E/5CvUPwmaS6Rd0/DN7uzIpJS68urAnjZSFzdAoLBWBbBdRMhjqeMZ7MI3zy/W9v8v/g+pCiE1/Vhhc8o3E/VqdmKekTFJlda/H9fXmX3uvp7DYfrnyI+IZvwI2IezExUjMHsGMHVRO7F+EA9rEh5KOhTQIDAQAB";

        } else if (activity.getPackageName().endsWith("enzh.b")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enfr.c")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("deen.a")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enhi.c")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enit.a")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enja.c")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("enkr.b")) {
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8a7owXe5tz0Ax+a9MhwO9s6Vvu38RD6ort+2cHhItO8zkx0YLTSMI7hfeMhfO4qRs9guqsyJEACHFQ4rum+hbZAOhJX72kpLFupHySv0A0Bd1iHZoNBB9MbAfGvOKnZ0g2APlxPSSYAcdKh+1K2ed9yh6uMunv++QDBAj9TcPZQIDAQAB";

        } else if (activity.getPackageName().endsWith("eniw.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhOIHZPOFUd2eg9JJwE+i/pSPlk7CExEdqPgRwyAejdBw8HynvEouFeTmhtLlfTcCllSddN9IBlPQh8m2N7Dl/vdeJ2P5EGWCrf7hXCyFvBM1j2BnPKsIXCO78W7JNUL4+3zsdrbXHO0OqV3iLUJTrm6EGXEzaiEZ9dzAIMvjMPVYuzWYW2w9yZI2dK/jnmDjeEjVRbN8uJUFytcQQ8fD4svrxAJ1z0nLIBF7gJ5JBF3favwF1SjsvajmCQGAA73UcKL2EZw4FZf3phEJP4LT5r+dUwfARa9beDCb6HME5HvrYPPCBSzX3lt0pMId6MBaw6qIwTpvohpV8NtNK3mtIwIDAQAB";

        } else if (activity.getPackageName().endsWith("enid.c")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAincEw+oNL/XXwCw9l3+PdrkgeK5FdRKC+/MYbpcm28fIb2Q/gSf5ktbTQGIuLXQysc8KePgBrXoH4jxSPMSzkgpyW3HCRATZAzG+MwS8HCvGXaXumDPwRVbKBOxlrelSxM0xK9MubTdmxrJmoNR9hKAkUyrzk/eXa8vpHA3Kt0Cp3gkIJ4CdMUEQ6yW7EGysGARN7vkw/joADkqPR7nO65wdNDUlT1JzSQ6ipiWnAzOH/x76Z+kL0k9/FxWszSNZ5Ro3lDswsBlTP8hydyiAR3QMaSOXEWb4WE4JHIPXCjWO2pufYbV+y2aSN40iGogSYmQiZ0QVGkKNGOeJnAuGgwIDAQAB";

        } else if (activity.getPackageName().endsWith("ennl.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDe7OWTS4Bk7uc4Q4Q/g6mNDuV/Lhfqlg58BtHyM25j0Ubq+41CTe+DtRUKJ/vL4mQN2BM5tA6fTKoOyMFx45BSwhZ8JZ79wK6v6LTJvx4EpDDHRqQhPoSAZmHd+SQPBpqpomXwI7/baxCArA0SBqVBhbGJSuooa3NCw4n3b+Hr+h2rTKr9YYjK7t6KEByKeMJUG9ZFNMgOrRLPShVAVp1nqMgKWP/Xn8ebmWCjPH2Q0O56ujGK8+iqykxZqtq2+D17w1IeSz4Er9WBbyao9KsyHK02oUeDJwJIj+je3WJyRXsGBlN6k2EYch4wJv7D1c8bbTWqQyrf7u3EOhWuFxQIDAQAB";

        } else if (activity.getPackageName().endsWith("enuk.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkWcWaXkbwqGW4609krw0ytOfiQrfbACCDDX3Izt/KvyW25Kz4n01dFURJYGrY1y9g8bLZACuJgYm82NY2CzSXprcRrF17nEbNQ5pxVYeIEcj6fceIgmR21j+XIAIkmAEDX/F22ok3x0g9SHsNgSUqC7Z/F9Y2nWmeLbkAf3klnB8Sd02MqW74Fm9JpFZtgyZOo4gceDeCeoU0xnMIUp9C6K1lrFWBX5yBdfY2e47109Udxqhec8tbU/O+Nitfd08blpTe7PsKvYDzG15C0EJDHjlos45Lj6YVPM0h+ZkpN+CN7z4ovERv9sWXTTxNAxXnq6JLC07H20os+4MAM0BuQIDAQAB";

        } else if (activity.getPackageName().endsWith("enth.a")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzHTPcSBIhn3Yjgk+8+izw++EffmlatfNNpHf3/2WgBZkiQVGH7yo3Th+N2V9PfG08AjoCvlV2htLoRenGSt2PUsgUOwSFGGWkCJ2zukRefz0Sg6AQoUpYG1VlE/x7hJUWVtassWMkPKBqfxJ+UOx/i/+3uylQhc4G/4RX5H6DbixR48hU31sJJODfW6TnPvuvGmRoDXi7u0LJzaFl43hfRmYkgEAxym3QRMoF8+Svpko/036zicRD32Mpq7SbiiF+zlv4MsJ9BuehJ3PX3XpHTG5XDfAKe5KL8Rbwlo/DdkIvogVzFuvwCcnXcffunKCIbcNBGNbpB+RjGgZ+NWqCwIDAQAB";

        } else if (activity.getPackageName().endsWith("enes.c")) {
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkzjypqM+C5zpF1BozBmrf/xRVd/Y8l556dZUMMFGaLs1PWFIA9JMTWWNpTnF1itbggCNXxQxJfpp2o+YGAdP1nLVFEYogKEnkP7wL6WM8RdiEtGCTUPaxFR1qSIfExm2cFMy5fz7Ws89aOIpgp5KMbK1rTqGN6kU7lbmVQaiXk6rxBs5fKZCiFvTJp2Amvqjx7F1oI5hjNz1EJa0LPftYrKnnTYDR7sqp9F1P9RFpMhz+gEQg0sfbrvvPUVGLLIxGqDdaP3riCmV77OZahCr9CewEwJ90fAV3wqNA226sJMtXv81nYSALGmWOY0+uY0ObydGEm92JOSZuk8L0qzNAQIDAQAB";

        } else if (activity.getPackageName().endsWith("")) {
        }

        return publicKey;
    }

    /**
     * Returns a new ConsumeListener on every call. Instances are not shared.
     */
    static ConsumeListener createConfigProvider() {
        // Written fully qualified because ConsumeListener alone would mean the imported library
        // interface.
        return new app.billing.ConsumeListener();
    }

    /**
     * Tries the market URL first and falls back to the store web URL only when no activity can
     * handle the first one.
     */
    static void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppLinks.proAppMarketUrl));
        try {
            AppContext.getCurrentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused; only its data URI is replaced before the second attempt.
            intent.setData(Uri.parse(AppLinks.proAppPlayStoreUrl));
            try {
                AppContext.getCurrentActivity().startActivity(intent);
            } catch (Exception e1) {
                // A failure on the fallback is only logged, so the user sees nothing happen.
                if (Logger.enabled) Logger.logException(e1);
            }
        }
    }

    /**
     * Routes an activity result to the billing helper and returns the helper's answer.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // If the helper was disposed or never built, a new one is made with the current key so the
        // result can still be passed on. startSetup is not called on this path.
        if (billingHelper == null) {
            Activity activity = AppContext.getCurrentActivity();
            billingHelper = new IabHelper(activity, getPublicKey());
        }
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * One shared listener instance, created when the class loads and used for every purchase.
     */
    static PurchaseFinishedListener purchaseListener = new PurchaseListener();

    /**
     * Returns true only when the developer payload equals purchasePayload exactly. A null payload
     * gives false, because equals is called on the constant.
     */
    static boolean matchesPayload(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        if (purchasePayload.equals(payload)) {
            return true;
        }
        return false;
    }
}
