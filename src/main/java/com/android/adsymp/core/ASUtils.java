/*
 * Static helpers for hex digests, AES encryption keyed by a password, query strings, a stored
 * conversion flag and a close-button drawable. encryptAESWithPadding and decryptAESWithPadding
 * both go through transform, which derives its key with the byte-level hash. isUserConverted and
 * setUserConverted share one preferences file and key.
 */
package com.android.adsymp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

public class ASUtils {
	private static final String TAG = "ASUtils";

	ASUtils() {
	}

	/**
	 * Braces are removed only when the word both starts and ends with one, and then every brace
	 * goes: "{a{b}}" becomes "ab", while "{a" is returned unchanged.
	 */
	public static String stripBraces(String word) {
		if (word.startsWith("{") && word.endsWith("}")) {
			return word.replace("{", "").replace("}", "");
		}
		return word;
	}

	/**
	 * The string is turned into bytes with the platform default charset, not UTF-8. Each digest
	 * byte is masked with 255 so negatives become 0 to 255, and single digits get a leading zero,
	 * so 0x0A gives "0a".
	 */
	public static String hash(String data, String algorithm) {
		byte[] hash = hash(data.getBytes(), algorithm);
		StringBuilder hexval = new StringBuilder(32);

		for (int i = 0; i < hash.length; i++) {
			String hex = Integer.toHexString(255 & hash[i]);
			if (hex.length() == 1) {
				hexval.append('0');
			}
			hexval.append(hex);
		}
		return hexval.toString();
	}

	/**
	 * Returns null when the algorithm name is not available.
	 */
	private static byte[] hash(byte[] bytes, String algorithm) {
		byte bs[] = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException ee) {
			return bs;
		}
		md.reset();
		md.update(bytes);
		bs = md.digest();
		return bs;
	}

	/**
	 * Returns the ciphertext as a Base64 string, or null after logging if anything throws.
	 */
	public static String encryptAESWithPadding(String data, String password) {
		try {
			byte[] encData = transform(true, data.getBytes("UTF-8"), password);
			if (encData != null) {
				return new String(Base64.encode(encData));
			}
		} catch (Exception e) {
			Log.e(TAG, "Cannot Encrypt Data" + e);
		}
		return null;
	}

	/**
	 * Expects raw ciphertext bytes, not Base64, so callers must decode first. Returns null if
	 * decryption or unpadding fails.
	 */
	public static byte[] decryptAESWithPadding(byte[] cipherData, String password) {
		byte[] rawData = null;
		try {
			rawData = transform(false, cipherData, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawData;
	}

	// AES/CBC with padding; the key is the MD5 digest of the password
	private static byte[] transform(boolean isForEncryption, byte[] in, String key) throws Exception {
		// MD5 gives 16 bytes, so the cipher runs as AES-128.
		byte[] keyBytes = hash(key.getBytes("UTF-8"), "md5");
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
		cipher.init(isForEncryption, new KeyParameter(keyBytes));

		ByteArrayInputStream bIn = new ByteArrayInputStream(in);
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		int BUFFER_SIZE = 1024;

		byte[] buffer = new byte[BUFFER_SIZE];
		// Sized by getOutputSize for a full 1024-byte read, so it holds any single processBytes
		// result and the doFinal output.
		byte[] outbuf = new byte[cipher.getOutputSize(buffer.length)];
		int length = 0;
		while ((length = bIn.read(buffer)) > -1) {
			int outlen = cipher.processBytes(buffer, 0, length, outbuf, 0);
			if (outlen > 0) {
				bOut.write(outbuf, 0, outlen);
			}
		}
		// On encryption this writes the padded last block, so empty input still yields 16 bytes.
		// On decryption it strips the padding.
		int outlen2 = cipher.doFinal(outbuf, 0);
		if (outlen2 > 0) {
			bOut.write(outbuf, 0, outlen2);
		}

		return bOut.toByteArray();
	}

	/**
	 * Every pair is followed by "&", so {a=1} gives "a=1&" and an empty map gives "". Order
	 * follows HashMap iteration, and nothing is URL-encoded.
	 */
	public static String getUrlStringFromHashMap(HashMap<String, String> hashMap) {
		StringBuffer url = new StringBuffer();

		for (Map.Entry<String, String> pairs : hashMap.entrySet()) {
            url.append(pairs.getKey() + "=" + pairs.getValue());
            url.append("&");
        }
		return url.toString();
	}

	public static boolean isUserConverted(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AdsympPrefsFile", Context.MODE_PRIVATE);
		// A missing key reads as 0, so a fresh install reports false.
		int conv = pref.getInt("AdsympConversionTracking", 0);
		return conv != 0;
	}

	public static void setUserConverted(Context context) {
		// Mode 0 is MODE_PRIVATE, the same file isUserConverted reads. commit writes
		// synchronously.
		SharedPreferences settings = context.getSharedPreferences("AdsympPrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("AdsympConversionTracking", 1);
		editor.commit();
	}

	public static Drawable createThumbDrawable(boolean picklable) {
		float adjustedHeight = (float) 15;
		float adjustedWidth = (float) 15;
		float innerHeight = (float) 0;
		float innerWidth = (float) 0;

		// Eight outer radii, an x/y pair for each of the four corners, all 15.
		float[] p = new float[] {
			adjustedWidth,
			adjustedHeight,
			adjustedWidth,
			adjustedHeight,
			adjustedWidth,
			adjustedHeight,
			adjustedWidth,
			adjustedHeight };
		RectF r = new RectF(innerWidth, innerHeight, innerWidth, innerHeight);
		float[] ip = new float[] {
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0 };

		RoundRectShape s = new RoundRectShape(p, r, ip);
		ShapeDrawable drawable = new CloseButtonDrawable(s);
		Log.i("ASUtils", "returning drawable");
		return drawable;
	}

	/**
	 * Fills the rounded shape with black at alpha 150 of 255, then draws a white 2-pixel cross.
	 * The cross uses fixed canvas coordinates from 8 to 22, so it does not scale with the
	 * drawable's bounds.
	 */
	private static class CloseButtonDrawable extends ShapeDrawable {
		public CloseButtonDrawable(Shape s) {
			super(s);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			Paint backgroundPaint = new Paint();
			backgroundPaint.setColor(Color.BLACK);
			backgroundPaint.setAlpha(150);
			shape.draw(canvas, backgroundPaint);

			Paint p = new Paint();
			p.setColor(0xffffffff);
			p.setStrokeWidth(2);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawLine(8, 8, 22, 22, p);
			canvas.drawLine(8, 22, 22, 8, p);
		}
	}
}
