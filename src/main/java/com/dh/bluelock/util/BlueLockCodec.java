/*
 * Builds and reads hex-string frames. Most builders put a data string together from hex fields: a
 * key part, an offline password, counters, packed timestamps or hex-encoded text. They then frame
 * it the same way, as a one-byte length, the data, and a one-byte XOR checksum over the length and
 * the data, using toHexPadded, xorChecksum and hexToBytes. Dates become a 32-bit value through
 * packDateTime or currentTimestamp. The parse methods remove spaces and cut fixed character
 * ranges, starting at offset 12, into lists of substrings. Apart from the static fields, no state
 * is kept between calls.
 */
package com.dh.bluelock.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final public class BlueLockCodec {

	/**
	 * Read only by getDefaultValue, which casts the entry it looks up to Integer.
	 */
	private final static Map defaultValues = new PresetValueMap();

	public final static byte[] EMPTY_BYTES = {};
	final static Map cache = new CacheMap();

	private static String datePattern = "";
	/**
	 * The formatter takes its pattern once, at class load, so assigning datePattern later does not
	 * change dateFormat.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern,
			Locale.CHINA);
	/**
	 * Same rule as datePattern: timeFormat reads this pattern only when the class loads.
	 */
	private static String timePattern = "";
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern,
			Locale.CHINA);

	/**
	 * Offsets count hex characters after spaces are removed, so "12 34" and "1234" parse alike.
	 * Characters 0-11 (six bytes) are skipped, 12-19 give a four-byte field and 20-21 a one-byte
	 * field. Input shorter than 22 characters after stripping throws
	 * StringIndexOutOfBoundsException.
	 */
	public static List parseBasicRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}

	/**
	 * Nine fields: four bytes, one byte, two two-byte fields, then five four-byte fields from
	 * character 30 to 70. The stripped input must therefore hold at least 70 characters.
	 */
	public static List parseFullRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,26));
		llData.add(lcHead.substring(26,30));

		llData.add(lcHead.substring(30,38));
		llData.add(lcHead.substring(38,46));
		llData.add(lcHead.substring(46,54));
		llData.add(lcHead.substring(54,62));
		llData.add(lcHead.substring(62,70));
		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseCompactRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);

		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}


	/**
	 * 以校验码形式包装数据码
	 * 
	 * @param pcDataCode
	 * @return
	 */
	public static String wrapWithChecksum(final String pcDataCode) {
		String lcCode = "";
		lcCode += pcDataCode;
		// 控制字+数据

		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// Worked example for data "12345678" (four bytes): the length is 8/2+1 = 5, giving "05".
		// The checksum is 05^12^34^56^78 = 0D, so the frame is "05123456780D". The extra byte in
		// the length counts the checksum itself.
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);

		// Order is length, data, checksum, and xorChecksum must see the length before the data so
		// that a receiver can check the same byte sequence.
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseShortRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}

	/**
	 * Adds a third, four-byte field from characters 22-29, so at least 30 characters must remain
	 * after stripping.
	 */
	public static List parseDateRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,30));

		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseGroupRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);

		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}

	/**
	 * 去除数据中的空格
	 */
	private static String stripSpaces(final String pcOriginalData) {
		// String.replace removes only the space character; tabs and line breaks stay and shift
		// every later offset.
		return pcOriginalData.replace(" ", "");
	}


	public final static int getDefaultValue()
	{
		// The stored value must be an Integer, since it is cast and unboxed here.
		return ((Integer)defaultValues.get("")).intValue();
	}

	/**
	 * Gives uppercase hex of exactly `digits` characters. Short values are left-padded with zeros,
	 * for example (5, 2) gives "05". Long values keep only their lowest digits, for example 0x12C
	 * with 2 digits gives "2C". A negative int such as -103 gives "FFFFFF99" and becomes "99",
	 * which keeps checksum bytes correct.
	 */
	public static String toHexPadded(int number, int digits) {
		String lcHexStr = Integer.toHexString(number).toUpperCase();
		int lcBuildLength = lcHexStr.length();
		String lcHexStr2;
		if (lcBuildLength > digits) {
			lcHexStr2 = lcHexStr.substring(lcBuildLength - digits, lcBuildLength);
		} else if (lcBuildLength == digits) {
			lcHexStr2 = lcHexStr;
		} else {
			StringBuffer lcHexBuffer = new StringBuffer(lcHexStr);
			for (int i = 0; i < digits - lcBuildLength; i++) {
				lcHexBuffer.insert(0, '0');
			}
			lcHexStr2 = lcHexBuffer.toString();
		}
		return lcHexStr2;
	}

	private static String packDateTime(int year, int month, int day, int hour,
									   int minute, int second) {
		// Bit layout from high to low: year offset 6 bits, month 4, day 5, hour 5, minute 6,
		// second 6. Years above 2000 are reduced to their offset first. Example: hour 10, minute
		// 30 and second 45 with the other fields zero give 0xA000 + 0x780 + 0x2D = "0000A7AD". The
		// masks drop any bits that overflow a field.
		int lcTimeCode = (((year > 2000) ? (year - 2000) : year) << 26 & 0xfc000000)
				+ (month << 22 & 0x3c00000) + (day << 17 & 0x3e0000)
				+ (hour << 12 & 0x1f000) + (minute << 6 & 0xfc0) + (second & 0x3f);
		return toHexPadded(lcTimeCode, 8);
	}

	/**
	 * 生成基础数据码（带密钥）
	 * 
	 * @param pcKey
	 * @param puType
	 * @return
	 */
	public static String encodeWithKey(String pcKey, int puType) {
		// 控制字
		String lcControlCode = "";

		if (2 == puType) {
			lcControlCode = "";
		}
		// 数据
		String lcACode = "";

		// The key is hashed and hex-encoded. When the hex string has 32 characters, only its
		// second half (eight bytes) goes into the frame.
		String lcKey = HashUtil.toHex(HashUtil.digest(pcKey));
		if (lcKey.length() == 32) {
			lcKey = lcKey.substring(16, 32);
		}

		// The data holds the control part, the hashed key half and an eight-digit timestamp of the
		// current time, so two calls in different seconds give different frames.
		lcACode = lcControlCode + lcACode + lcKey + currentTimestamp();

		// 体长度
		String lcBodyLength = toHexPadded(lcACode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcACode);
		// 体内容
		lcACode = "" + "" + lcBodyLength + lcACode + lcCheckCode;

		return lcACode;
	}

	/**
	 * The key is included only when the offline password has exactly eight characters (see
	 * validKeyPart). The password follows it unchanged, so it must already be an even-length hex
	 * string for the length and checksum to come out right.
	 */
	public static String buildKeyedCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";
		// 数据
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		lcCode += lcKeyPart + pcOfflinePassword;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);

		return "" + "" + lcBodyLength + lcCode + lcCheckCode;
	}

	public static String buildTimedCode(final String pcKey,
                                        final String pcOfflinePassword, final int puSeconds) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// The current timestamp is followed by the seconds value in four hex digits. Values above
		// 0xFFFF keep only their low 16 bits through toHexPadded.
		lcCode = lcCode + lcKeyPart + pcOfflinePassword + currentTimestamp() + toHexPadded(puSeconds, 4);

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * Unlike most builders, this one includes pcKey whatever the password length. The index takes
	 * one byte and the seconds two bytes.
	 */
	public static String buildNumberedCode(final String pcKey,
                                           final String pcOfflinePassword, final int puIndex, final int puSeconds) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		lcCode = lcCode + pcKey + pcOfflinePassword + toHexPadded(puIndex, 2) + toHexPadded(puSeconds, 4);

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和 = 体长度+控制字+数据
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容 = 控制字+数据+校验码
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildRangedCode(final String pcKey,
			final String pcOfflinePassword, final int puValidFrom,
			final int puValidTo, final int puValidWeek,
			final int puSeconds) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// Widths in hex digits: valid-from 4, valid-to 4, weekday mask 2, seconds 4. Each value is
		// truncated to its width as toHexPadded does.
		lcCode = lcCode + lcKeyPart + pcOfflinePassword
				+ toHexPadded(puValidFrom, 4) + toHexPadded(puValidTo, 4)
				+ toHexPadded(puValidWeek, 2) + toHexPadded(puSeconds, 4);

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和 = 体长度+控制字+数据
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);

		// 体内容 = 控制字+数据+校验码
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

    public static String buildDateTimeCode(String pcKey, String pcOfflinePassword,
                                           int puYear, int puMonth, int puDate,
                                           int puHour, int puMin, int puSecond) {

		// Years above 2000 are stored as their offset so that they fit one byte. A value given
		// already as an offset, such as 15, stays 15 and encodes as "0F".
		if (puYear > 2000) {
			puYear -= 2000;
		}

		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// Each date and time part takes one byte, in the order year, month, day, hour, minute,
		// second, unlike the bit-packed form of packDateTime.
		lcCode += lcKeyPart + pcOfflinePassword + toHexPadded(puYear, 2)
				+ toHexPadded(puMonth, 2) + toHexPadded(puDate, 2) + toHexPadded(puHour, 2)
				+ toHexPadded(puMin, 2) + toHexPadded(puSecond, 2);

		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);

		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildDefaultCode(final String pcKey,
			final String pcOfflinePassword, final int puIndex,
			final String pcPeriodHex) {
        // 控制字+数据
        String lcCode = "";
        //数据
        String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
        lcCode = "" + lcKeyPart + pcOfflinePassword + toHexPadded(puIndex, 2) + pcPeriodHex;

        //体长度
        String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
        String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
        //体内容
        lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		// The returned frame comes from buildDatedCode with the reserved field "FFFFFFFF" and the
		// current time. lcKeyPart gives the same result there, because validKeyPart is applied
		// again to the same password.
		return buildDatedCode(lcKeyPart, pcOfflinePassword, puIndex, pcPeriodHex, "FFFFFFFF", new Date());
	}

	public static String buildExtendedCode(final String pcKey,
			final String pcOfflinePassword, final int puIndex,
			final String pcPeriodHex, final String pcReserved,
			int puYear, int puMonth, int puDate) {

        if (puYear > 2000) {
			puYear -= 2000;
		}

		// 控制字+数据
        String lcCode = "";
        //数据
        String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
        // The date is packed with a fixed time of 23:59:59, so it points at the last second of the
        // given day.
        lcCode = "" + lcKeyPart + pcOfflinePassword + toHexPadded(puIndex, 2) + pcPeriodHex
                + pcReserved + packDateTime(puYear, puMonth, puDate, 23, 59, 59);
        //体长度
        String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
        //体内容
        lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildDatedCode(final String pcKey,
			final String pcOfflinePassword, final int puIndex,
			final String pcPeriodHex, final String pcReserved,
			final Date pcDate)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(pcDate);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, which is why month + 1 is passed to packDateTime below.
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// 控制字+数据
        String lcCode = "";
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// Layout: key part, password, one-byte index, period hex, reserved hex, then eight hex
		// digits of the packed date and time.
		lcCode = "" + lcKeyPart + pcOfflinePassword + toHexPadded(puIndex, 2) + pcPeriodHex
                + pcReserved + packDateTime(year, month + 1, date, hour, minute, second);

		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);

		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;
		return lcCode;
	}

	/**
	 * @param pcKey
	 * @param pcOfflinePassword
	 * @param puIndex
	 * @param pcPeriodHexs
	 * @param pcDates
	 * @return
	 */
	public static String buildListCode(final String pcKey,
			final String pcOfflinePassword, final int puIndex,
			final List pcPeriodHexs, final List pcDates) {
		// The entry count comes from pcPeriodHexs. pcDates must hold at least as many Date
		// entries, or get(i) throws IndexOutOfBoundsException.
		int count = pcPeriodHexs.size();
		List dates = pcDates;

		String lcUserDatas = "";
		for (int i = 0; i < count; i++) {
			String lcPeriodHex = (String) pcPeriodHexs.get(i);
			Date lcDate = (Date) dates.get(i);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(lcDate);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DAY_OF_MONTH);

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			// Each entry appends its period hex followed by eight digits of packed date. With two
			// entries, two period strings and two packed dates alternate in the data.
			String lcDateHex = packDateTime(year, month, date, hour, minute, second);
            // Repeated String concatenation copies the growing string on each pass, which stays
            // cheap only because the count fits one byte in the frame.
            lcUserDatas += lcPeriodHex + lcDateHex;
		}
		// 控制字+数据
		String lcCode = "";

		// 数据
		lcCode = "" + pcKey + pcOfflinePassword + toHexPadded(puIndex, 2) + toHexPadded(count, 2) + lcUserDatas;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容 = 控制字+数据+校验码
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * Data is the key part, the password and the tag, with the tag appended as given.
	 */
	public static String buildTaggedCode(final String pcKey, final String pcOfflinePassword, final String pcTag) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		String lcParam = lcKeyPart + pcOfflinePassword;
		// 数据
		lcCode = "" + lcParam + pcTag;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * @param pcKey
	 * @param pcOfflinePassword
	 * @param pcTag00To23
	 * @param pcUUID
	 * @return
	 */
	public static String buildSuffixedCode(final String pcKey, final String pcOfflinePassword, final String pcTag00To23, final String pcUUID) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcParam = validKeyPart(pcKey, pcOfflinePassword) + pcOfflinePassword;
		// The UUID comes before the tag. Both are appended raw, so they must be hex strings of
		// even length.
		lcCode = "" + lcParam + pcUUID + pcTag00To23;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * pcQRContent is turned into bytes with the platform default charset and hex-encoded. Its byte
	 * count is written in one byte, so 300 bytes (0x12C) would be recorded as "2C".
	 */
	public static String buildLengthPrefixedCode(final String pcKey,
                                                 final String pcOfflinePassword,
                                                 final String pcAuthToken,
                                                 final int puLength,
                                                 final String pcQRContent) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
        // 数据体
		String lcContent = bytesToHex(pcQRContent.getBytes());
		//长度
		String lcQRLength = toHexPadded(lcContent.length() / 2, 2);

		// Layout: key part, password, a two-byte length value, the auth token, the content byte
		// count, then the content hex.
		lcCode += lcKeyPart + pcOfflinePassword + toHexPadded(puLength, 4) + pcAuthToken + "" + lcQRLength + lcContent;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);

		// The checksum is computed over the length byte and the data, as in the other builders.
		lcCode = ""+ "" + lcBodyLength + lcCode +  xorChecksum(lcBodyLength + lcCode);

		return lcCode;
	}

	/**
	 * Fixed "0000" takes the place of the two-byte length field that buildLengthPrefixedCode
	 * writes.
	 */
	public static String buildHashedCode(final String pcKey,
                                             final String pcOfflinePassword,final String pcQRContent) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// 数据体
		String lcContent = bytesToHex(pcQRContent.getBytes());
		// 长度
		String lcQRLength = toHexPadded(lcContent.length() / 2, 2);
		lcCode = lcCode + lcKeyPart + pcOfflinePassword + "0000" + lcQRLength + lcContent;

		// 长度仅按数据体计算
		String lcBodyLength = toHexPadded(lcContent.length() / 2 + 1, 2);

		// Example: content "AB" becomes "4142", so the byte count is "02" and the length byte is
		// 4/2+1 = 3, giving "03", whatever the key and password add.
		lcCode = ""+ "" + lcBodyLength + lcCode +  xorChecksum(lcBodyLength + lcCode);

		return lcCode;
	}

	/**
	 * Pairs characters from the left. Each character is read with Byte.decode, and the first of a
	 * pair is shifted left four bits and XORed with the second, so "12" becomes 0x12. An odd
	 * trailing character is dropped. getBytes returns a fresh array, so overwriting bt leaves the
	 * input string untouched.
	 */
	public static byte[] hexToBytes(String pcHex) {
		byte[] lcBytes = new byte[pcHex.length() / 2];
		byte[] bt = pcHex.getBytes();
		for (int n = 0; n < bt.length / 2; n++) {
			bt[n * 2] = (byte) Byte.decode("" + new String(new byte[] { bt[n * 2] }));
			bt[n * 2 + 1] = (byte) Byte.decode("" + new String(new byte[] { bt[n * 2 + 1] }));
			lcBytes[n] = (byte) (bt[n * 2 + 1] ^ (byte) (bt[n * 2] << 4));
		}
		return lcBytes;
	}

	/**
	 * Frames the fixed four-byte data "ffffffff", so the length byte is "05". The lowercase data
	 * is kept as written.
	 */
	public static String buildMaxTag() {
		// 数据
		String lcControlCode = "ffffffff";
		lcControlCode = "" + lcControlCode;

		// 体长度
		String lcBodyLength = toHexPadded(lcControlCode.length() / 2 + 1 , 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcControlCode);
		// 体内容 = 体长度+数据+校验码
		lcControlCode = "" + "" + lcBodyLength + lcControlCode + lcCheckCode;

		return lcControlCode;
	}

	public static String getHeaderSuffix(String pcSrc) {
		// Spaces are removed first so that the substring offsets count hex digits only.
		pcSrc = pcSrc.replace(" ", "");

		String lcControlCode = "";
		if ((8 <= pcSrc.length()) && "".equals(pcSrc.substring(0, 4))) {
			lcControlCode = pcSrc.substring(6, 8);
		}
		return lcControlCode;
	}

	/**
	 * Data is the key part and the password only.
	 */
	public static String buildTagCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);

		// 数据
		lcCode = "" + lcKeyPart + pcOfflinePassword;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * The key part and the password are followed by the ID length in one byte.
	 */
	public static String buildUserNOCode(final String pcKey, final String pcOfflinePassword, final int puIdLength) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// 数据
		String lcParam = lcKeyPart + pcOfflinePassword + toHexPadded(puIdLength, 2);
		lcCode = "" + lcParam;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * Always includes pcKey. The four numbers take 2, 1, 2 and 2 bytes, each truncated to its
	 * width.
	 */
	public static String buildFourFieldCode(final String pcKey, final String pcOfflinePassword,
			final int puIndex, final int puPeriodHex, final int puReserved,
			final int puCycle) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcParam = pcKey + pcOfflinePassword + toHexPadded(puIndex, 4) + toHexPadded(puPeriodHex, 2)
				+ toHexPadded(puReserved, 4) + toHexPadded(puCycle, 4);
		lcCode = "" + lcParam;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

    /**
     * Always includes pcKey. The period in hours takes one byte, and the bind string is appended
     * raw, so it must be even-length hex.
     */
    public static String buildStringCode(final String pcKey,
                                         final String pcOfflinePassword,
                                         final int puPeroidInHour,
										 final String pcOfflineBind) {
        // 控制字+数据
        String lcCode = "";

        // 数据
        String lcParam = pcKey + pcOfflinePassword + toHexPadded(puPeroidInHour, 2)
                + pcOfflineBind;
        lcCode = "" + lcParam;

        // 体长度
        String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
        // 校验和
        String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
        // 体内容
        lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

        return lcCode;
    }

	/**
	 * The password text is sent as hex of its default-charset bytes, after a one-byte count of
	 * those bytes. Text of more than 255 bytes would have its count truncated.
	 */
	public static String buildBytesCode(final String pcKey, final String pcOfflinePassword, final String pcPassword)
	{
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);

        byte[] lcBytes = pcPassword.getBytes();
        String lcDatas = bytesToHex(lcBytes);

		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcParam = lcKeyPart + pcOfflinePassword + toHexPadded(lcBytes.length, 2);
		lcCode = "" + lcParam + lcDatas;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * 将前三个字节转为十六进制字符串
	 */
	public static String bytesPrefixToHex(byte[] pcBytes)
	{
		String lcStr = "";
		// Reads exactly the first three bytes, so an array shorter than three throws
		// ArrayIndexOutOfBoundsException. Masking with 0xFF keeps negative bytes from turning into
		// "ffffff..".
		for (int i = 0; i < 3; i++)
		{
			String lcValue = Integer.toHexString(pcBytes[i] & 0xFF);
			if (lcValue.length() == 1)
				lcValue = '0' + lcValue;
			lcStr = lcStr + lcValue.toUpperCase();
		}
		return lcStr;
	}

	/**
	 * Returns the third byte (characters 4-5 after stripping) as an int. For example "AA BB 0C DD"
	 * gives "0C", which is 12.
	 */
	public static int parseHexAt4(String pcContent) {
		pcContent = pcContent.replace(" ", "");

		String lcValue = "";
		if (8 <= pcContent.length()) {
			lcValue = pcContent.substring(4, 6);
		}
		return Integer.parseInt(lcValue, 16);
	}

	final public static String getAlgorithm()
	{
		return "AES";
	}

	public static String buildTimestampCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcKeyPart = pcKey;
		// Same rule as validKeyPart, written inline: the key appears only with an eight-character
		// password.
		if (pcOfflinePassword.length() != 8) {
			lcKeyPart = "";
		}
		lcCode = "" + lcKeyPart + pcOfflinePassword + currentTimestamp();

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

    /**
     * Returns a six-digit numeric password rather than a framed hex code. The current day and a
     * 15-minute time slot are hashed together with the key and the password.
     */
    public static String buildTimeSlotCode(final String pcKey, String pcOfflinePassword, final int puRandom) {

		if (pcOfflinePassword.length() <= 8 &&
				"ffff".equals("")) {
            pcOfflinePassword = HashUtil.toHex(HashUtil.digest(pcKey + pcOfflinePassword)).substring(0, 16);
        }

        // 数据
        String lcKeyPart = pcKey;
		if (pcOfflinePassword.length() != 8) {
			lcKeyPart = "";
		}
		String lcOfflinePassword = pcOfflinePassword;
        Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // Minutes since midnight plus the offset, capped at 1440. For example 10:30 with puRandom
        // 20 gives 600+30+20 = 650, which is slot 650/15 = 43. The largest slot is 96.
        int lcValidTime = 60 * hour + minute + puRandom;
		if (lcValidTime > 1440) {
			lcValidTime = 1440;
		}
		// 每15分钟一个时间槽
		int lcSlot = lcValidTime / 15;

        StringBuilder fixedStrBuilder = new StringBuilder("");
        fixedStrBuilder.append(lcKeyPart)
				.append(lcOfflinePassword)
				.append(toHexPadded(year - 2000, 2))
				.append(toHexPadded(month, 2))
				.append(toHexPadded(day, 2))
				.append(toHexPadded(lcSlot, 2));

        //调用求密码方法得到密码
        String lcCode = CodeUtil.hash(fixedStrBuilder.toString());
        // The hash string is read as a hexadecimal int and reduced to at most four decimal digits,
        // so hashes longer than an int allows make parseHex throw.
        String lcPassword = "" + (parseHex(lcCode) % 10000);
        //在密码前加零，满足要求4位密码
        while (lcPassword.length() < 4) {
            lcPassword = "" + '0' + lcPassword;
        }
        //在密码后面加两位时间槽ID
        String lcSlotStr = "" + lcSlot;
        // A one-digit slot is padded so the password always has 4 + 2 = 6 characters.
        if (1 == lcSlotStr.length()) {
            lcSlotStr = "" + '0' + lcSlot;
        }
        lcPassword += lcSlotStr;

        //打乱密码字符顺序
        char lcPasswordChars[] = lcPassword.toCharArray();
        char lcNewMixedTmp1ArrChars[] = new char[lcPasswordChars.length];
        // Reorders to positions 0,4,2,3,5,1. For example "0123" with slot "43" gives "012343",
        // which becomes "042331".
        if (lcPasswordChars.length >= 6) {
            lcNewMixedTmp1ArrChars[0] = lcPasswordChars[0];
            lcNewMixedTmp1ArrChars[1] = lcPasswordChars[4];
            lcNewMixedTmp1ArrChars[2] = lcPasswordChars[2];
            lcNewMixedTmp1ArrChars[3] = lcPasswordChars[3];
            lcNewMixedTmp1ArrChars[4] = lcPasswordChars[5];
            lcNewMixedTmp1ArrChars[5] = lcPasswordChars[1];
        }
        return String.valueOf(lcNewMixedTmp1ArrChars);
    }

	/**
	 * Unlike most builders, the password comes before the key and no key-part rule applies. The
	 * current timestamp and the tag follow.
	 */
	public static String buildReversedCode(final String pcKey, final String pcOfflinePassword, final String pcTag) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		lcCode = "" + pcOfflinePassword + pcKey + currentTimestamp() + pcTag;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	final public static String getMode()
	{
		return "ECB";
	}

	/**
	 * Returns the first four hex characters once at least eight remain after stripping, and an
	 * empty string otherwise.
	 */
	public static String getHeaderPrefix(String pcSrc) {
		pcSrc = pcSrc.replace(" ", "");

		String lcControlCode = "";
		if (8 <= pcSrc.length()) {
			lcControlCode = pcSrc.substring(0, 4);
		}
		return lcControlCode;
	}

	public final static String getEmptyPadding()
	{
		return "";
	}

	/**
	 * Data is the key part and the password only.
	 */
	public static String buildSerialCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// 数据
		String lcParam = lcKeyPart + pcOfflinePassword;
		lcCode = "" + lcParam;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * The key part and the password are followed by the current packed timestamp.
	 */
	public static String buildDatedKeyCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// 数据
		String lcParam = lcKeyPart + pcOfflinePassword;
		lcCode = "" + lcParam + currentTimestamp();

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * The key part and the password are followed by the tag, appended raw.
	 */
	public static String buildTaggedKeyCode(final String pcKey, final String pcOfflinePassword, final String pcTag) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// 数据
		String lcParam = lcKeyPart + pcOfflinePassword;
		lcCode = "" + lcParam + pcTag;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * Order is key, tag, password, timestamp. pcKey is used whatever the password length.
	 */
	public static String buildMiddleCode(final String pcKey, final String pcOfflinePassword, final String pcTag) {
		String lcCode = "";
		String lcKey = pcKey;
		lcCode = "" + lcKey + pcTag + pcOfflinePassword + currentTimestamp();
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2);
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode);
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;
		return lcCode;
	}

	/**
	 * 当前时间压缩为8位十六进制
	 */
	private final static String currentTimestamp()
	{
        Calendar now = Calendar.getInstance();
		// Always subtracts 2000, and the mask in the shift below keeps only six bits of the
		// result.
		int year = now.get(Calendar.YEAR) - 2000;
        int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND) & 0x3F;

        // Same bit layout as packDateTime, built from the current local time.
        int lcTimeCode = (year << 26 & 0xFC000000) + (month << 22 & 0x3C00000) + (day << 17 & 0x3E0000)
            + (hour << 12 & 0x1F000) + (minute << 6 & 0x00000FC0) + second;

        return toHexPadded(lcTimeCode, 8);
    }

	/**
	 * 计算异或校验和(XOR Checksum)
	 * 
	 * @param pcValue
	 * @return
	 */
	public static String xorChecksum(String pcValue) {
		byte[] lcBytes = hexToBytes(pcValue);

		int puCheckCode = 0;
		for (int i = 0; i < lcBytes.length; i++) {
			// XORs the signed bytes. When the result is negative, toHexPadded keeps only its last
			// two digits. For "05123456" the result is 05^12^34^56 = 75, giving "75".
			puCheckCode ^= lcBytes[i];
		}
		String lcValue = toHexPadded(puCheckCode, 2);
		return lcValue;
	}

	/**
	 * 生成数据码（带密钥）
	 * 
	 * @param pcKey
	 * @param pcOfflinePassword
	 * @return
	 */
	public static String buildPrefixedKeyCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";
		
		//数据
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// Data is the key part and the password only.
		lcCode = "" + lcKeyPart + pcOfflinePassword;

		//体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2); // 控制字+数据
		//校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode); // 体长度+控制字+数据
		//体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildPlainCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		lcCode = "" + pcKey + pcOfflinePassword;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2); // 控制字+数据
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode); // 体长度+控制字+数据
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildSizedCode(final String pcKey, final String pcOfflinePassword, final String pcPassword) {
		// 控制字+数据
		String lcCode = "";

		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		byte[] lcBytes = pcPassword.getBytes();
		String lcDatas = bytesToHex(lcBytes);

        // The count is the hex length divided by two, the same byte count that buildBytesCode
        // takes from the array length.
        String lcParam = lcKeyPart + pcOfflinePassword + "" + toHexPadded(lcDatas.length() / 2, 2);
        // 数据
        lcCode = "" + lcParam + lcDatas;

        // 体长度
        String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2); // 控制字+数据
        // 校验和
        String lcCheckCode = xorChecksum(lcBodyLength + lcCode); // 体长度+控制字+数据
        // 体内容
        lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

        return lcCode;
    }

	public static String bytesToHex(byte[] pcBytes)
	{
		String lcStr = "";
		for (int i = 0; i < pcBytes.length; i++)
		{
			// Masking with 0xFF turns a byte such as -1 into 255, giving "FF". Single digits are
			// padded, so {0x0A, -1} gives "0AFF".
			String lcValue = Integer.toHexString(pcBytes[i] & 0xFF);
			if (lcValue.length() == 1)
				lcValue = '0' + lcValue;
			lcStr = lcStr + lcValue.toUpperCase();
		}
		return lcStr;
	}

	public static int parseHex(String pcValue) {
		// Throws NumberFormatException for values beyond the int range, including eight-digit
		// values that start with 8 to F.
		return Integer.parseInt(pcValue, 16);
	}

	public static void logDebug(String pcDebug) {
		// Logs at error level, but only when Constants.DEBUGGABLE is true.
		if (Constants.DEBUGGABLE) {
			Log.e("", pcDebug);
		}
	}

	public static String buildChecksumOnly(final String pcData) {
		// 控制字+数据
		String lcCode = "";

		// pcData is framed unchanged, so it must already be even-length hex.
		lcCode += pcData; // 控制字+数据

		String bodyLengthHex = BlueLockCodec.toHexPadded(lcCode.length() / 2 + 1, 2);
		String checkValueHex = BlueLockCodec.xorChecksum(bodyLengthHex + lcCode);

		lcCode = "" + "" + bodyLengthHex + lcCode + checkValueHex;

		return lcCode;
	}

	public static String buildKeyedPlainCode(final String pcKey, final String pcOfflinePassword) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		String lcKeyPart = validKeyPart(pcKey, pcOfflinePassword);
		// Data is the key part and the password only.
		lcCode = "" + lcKeyPart + pcOfflinePassword;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2); // 控制字+数据
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode); // 体长度+控制字+数据
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	public static String buildJoinedCode(final String pcKey, final String pcOfflinePassword, final String pcAuthToken) {
		// 控制字+数据
		String lcCode = "";

		// 数据
		lcCode = "" + pcKey + pcOfflinePassword + pcAuthToken;

		// 体长度
		String lcBodyLength = toHexPadded(lcCode.length() / 2 + 1, 2); // 控制字+数据
		// 校验和
		String lcCheckCode = xorChecksum(lcBodyLength + lcCode); // 体长度+控制字+数据
		// 体内容
		lcCode = "" + "" + lcBodyLength + lcCode + lcCheckCode;

		return lcCode;
	}

	/**
	 * 离线密码不是8位时不带密钥
	 */
	private static String validKeyPart(String pcKey, String pcOfflinePassword) {
		// The key is kept only for an offline password of exactly eight characters. "12345678"
		// keeps it, while "1234" or a longer password drops it.
		return pcOfflinePassword.length() != 8 ? "" : pcKey;
	}

	/**
	 * Adds a one-byte third field from characters 22-23, so at least 24 characters must remain.
	 */
	public static List parseKeyRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);

		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,24));
		return llData;
	}

	/**
	 * Same two fields as parseBasicRecord.
	 */
	public static List parseAltRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		lcHead.substring(12,20);
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		return llData;
	}

	/**
	 * Six fields: four bytes, one byte, two bytes, two bytes, one byte, two bytes. At least 36
	 * characters are needed.
	 */
	public static List parseWideRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);

		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,26));
		llData.add(lcHead.substring(26,30));

		llData.add(lcHead.substring(30,32));
		llData.add(lcHead.substring(32,36));

		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordL(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);

		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordM(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));

		return llData;
	}

	/**
	 * 数据不足时第三项为空
	 */
	public static List parseOptionalRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		// A third field is read only when more than 24 characters remain after stripping.
		if (24 >= lcHead.length()) {
			llData.add("");
		} else {
			String lcStr13 = lcHead.substring(22,24);
			llData.add(lcStr13);
		}
		return llData;
	}

	/**
	 * Three fields of four, one and one bytes, which need 24 characters.
	 */
	public static List parseTriRecordO(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,24));

		return llData;
	}

	/**
	 * Same three-field layout as parseTriRecordO.
	 */
	public static List parseTriRecordP(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,24));

		return llData;
	}

	/**
	 * Same three-field layout as parseTriRecordO.
	 */
	public static List parseTriRecordQ(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);


		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		llData.add(lcHead.substring(22,24));
		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordR(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		llData.add(lcHead.substring(12,20));
		llData.add(lcHead.substring(20,22));
		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordS(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List localList = new ArrayList();
		localList.add(lcHead.substring(12,20));
		localList.add(lcHead.substring(20,22));
		return localList;
	}

	/**
	 * 第三项由两个十六进制字段与四个转为十进制的字段拼接而成
	 */
	public static List parseHexRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List localList = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		localList.add(str1);
		String str2 = lcHead.substring(20, 22);
		localList.add(str2);


		String str4 = lcHead.substring(22, 24);


		String str5 = lcHead.substring(24, 26);
		String str6 = lcHead.substring(26, 28);
		String str7 = lcHead.substring(28, 30);
		String str8 = lcHead.substring(30, 32);
		String str9 = lcHead.substring(32, 34);
		// The first two bytes stay hex and the next four become unpadded decimal. For example
		// "0102030A0B0C" gives "0102" + "3" + "10" + "11" + "12" = "01023101112", so the width of
		// this field varies.
		String str10 = str4 + str5+ Integer.parseInt(str6, 16) + Integer.parseInt(str7, 16)+ Integer.parseInt(str8, 16)+ Integer.parseInt(str9, 16);
		localList.add(str10);


		String str11 = lcHead.substring(34, 36);
		// The fourth item is the byte at characters 34-35, so at least 36 characters are needed.
		localList.add(str11);
		return localList;
	}

	/**
	 * Six fields of four, one, one, one, four and one bytes, which need 36 characters.
	 */
	public static List parseSixFieldRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		String str3 = lcHead.substring(22, 24);
		llData.add(str3);
		String str4 = lcHead.substring(24, 26);
		llData.add(str4);
		String str5 = lcHead.substring(26, 34);
		llData.add(str5);
		String str6 = lcHead.substring(34, 36);
		llData.add(str6);
		return llData;
	}

	/**
	 * A four-byte field followed by seven one-byte fields, which need 34 characters.
	 */
	public static List parseEightFieldRecord(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		String str3 = lcHead.substring(22, 24);
		llData.add(str3);
		String str4 = lcHead.substring(24, 26);
		llData.add(str4);
		String str5 = lcHead.substring(26, 28);
		llData.add(str5);
		String str6 = lcHead.substring(28, 30);
		llData.add(str6);
		String str7 = lcHead.substring(30, 32);
		llData.add(str7);
		String str8 = lcHead.substring(32, 34);
		llData.add(str8);
		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordW(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		return llData;
	}

	public static List parseSimpleRecordX(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		return llData;
	}

	public static List parseSimpleRecordY(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		return llData;
	}

	/**
	 * Same two-field layout as parseBasicRecord.
	 */
	public static List parseSimpleRecordZ(final String pcOriginalData) {
		String lcHead = stripSpaces(pcOriginalData);
		List llData = new ArrayList();
		String str1 = lcHead.substring(12, 20);
		llData.add(str1);
		String str2 = lcHead.substring(20, 22);
		llData.add(str2);
		return llData;
	}
}
