/*
 * Computes hex fingerprints of an installed package's signing certificates. getSignInfo fetches
 * the signatures with getSignatures, then for each signature asks getSignatureString for each
 * requested digest type; getCurSignInfo does the same for the running app's own package name.
 */
package cn.zalrabex.baseframe.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.zalrabex.baseframe.frame.FrameApp;

import java.security.MessageDigest;
import java.util.ArrayList;

public class SigningUtil {

	public static final String TAG = SigningUtil.class.getName();

	public static final String TYPE_MD5 = "MD5";
	public static final String TYPE_SHA1 = "SHA1";
	public static final String TYPE_SHA256 = "SHA256";

	/**
	 * 获取当前应用的签名值（支持同时获取多种签名值）
	 * @param aTypes 支持的签名类型：TYPE_MD5、TYPE_SHA1、TYPE_SHA256
	 * @return 返回签名值的集合
	 */
	public static ArrayList<String> getCurSignInfo(String... aTypes){
		return getSignInfo(SystemUtil.getPackageName(), aTypes);
	}

	/**
	 * 获取指定的应用的签名，支持同时获取多个类型。
	 * @param aPackageName 应用的包名
	 * @param aTypes 支持的签名类型：TYPE_MD5、TYPE_SHA1、TYPE_SHA256
	 */
	public static ArrayList<String> getSignInfo(String aPackageName, String... aTypes){
		ArrayList<String> lResult = new ArrayList<>(); //准备存储签名值的集合
		try {
			Signature[] lSigns = getSignatures(aPackageName); //取出所有制定包名下的签名列表
			// A failed package lookup returns null here, which yields an empty list.
			if(lSigns != null){
				// Results are grouped by signature, then by type in the order given: two
				// signatures with MD5 and SHA1 give four entries, the first signature's two first.
				// An unrecognised type adds the "type error!" placeholder so positions stay
				// aligned.
				for (Signature lSign : lSigns) { //逐一取出并处理某一单签名
					for (String lType : aTypes) {
						String lTmp = "type error!";
						if(TYPE_MD5.equals(lType)){
							lTmp = getSignatureString(lSign, TYPE_MD5); //获得MD5值
						}else if(TYPE_SHA1.equals(lType)){ 
							lTmp = getSignatureString(lSign, TYPE_SHA1); //获得SHA1值
						}else if(TYPE_SHA256.equals(lType)){
							lTmp = getSignatureString(lSign, TYPE_SHA256); //获得SHA256值
						}
						//最终值添加到结果集合中
						lResult.add(lTmp);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return lResult;
	}

	public static Signature[] getSignatures(String aPackageName){
		try {
			PackageInfo lPackageInfo = FrameApp.getInstance().getPackageManager()
					.getPackageInfo(aPackageName, PackageManager.GET_SIGNATURES); //获得应用的附加信息类PackageInfo对象
			if (lPackageInfo != null) { //获得应用对象不为空
				return lPackageInfo.signatures; //返回签名信息(重要)
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return null;
	}

	/**
	 * 将签名转换为字符串。
	 */
	public static String getSignatureString(Signature aSign, String aType) {
		byte[] hexBytes = aSign.toByteArray(); //将签名转换为字节数组流
		String fingerprint = "type error!";  // sign字符串存储变量
		try {
			// If the algorithm name is not accepted, the exception is logged and the placeholder
			// is returned instead of a fingerprint.
			MessageDigest messageDigest = MessageDigest.getInstance(aType); //创建具有指定算法名称的信息摘要
			if (messageDigest != null) {
				byte[] digestBytes = messageDigest.digest(hexBytes); 	// 计算签名字节的摘要
				StringBuilder lSB = new StringBuilder();
				for (byte digestByte : digestBytes) {
					// Masking makes the byte unsigned; OR-ing 0x100 forces three hex digits so
					// substring(1,3) keeps a leading zero: 0x0A gives "10a" and then "0a".
					int intV = digestByte & 0xff;
					String hexStr = Integer.toHexString(intV | 0x100).substring(1,3); //转为两位16进制字串
					lSB.append(hexStr);
				}
				fingerprint = lSB.toString();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return fingerprint;
	}

}
