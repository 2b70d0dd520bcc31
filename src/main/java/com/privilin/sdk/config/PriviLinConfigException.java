/*
 * Pairs a numeric status code with a message chosen from a fixed table in Chinese or English. The
 * message is looked up once, whenever the code is set by the constructor or setCode, using the
 * language flag at that moment, so a later language change does not alter a stored message.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.locate.LanguageSettings;

public class PriviLinConfigException{
	/**
	 * Code 0 with an empty message; 0 has no table entry.
	 */
	public PriviLinConfigException(){}
	
	public PriviLinConfigException(int exceptionCode){
		this.code = exceptionCode;
		this.message = getMessage(exceptionCode);
	}
	
	public int getCode(){
		return this.code;
	}
	
	public void setCode(int exceptionCode){
		this.code = exceptionCode;
		this.message = getMessage(exceptionCode);
	}
	
	public String getMessage(){
		return this.message;
	}
	
	/**
	 * Maps a code to its message text; codes that share a case share one message, so 20002, 20003
	 * and 20004 all give the write-failed text, and any unlisted code, including 0, yields the
	 * empty string.
	 */
	public String getMessage(int code){
		// Read on every call rather than cached, so the language follows the flag's current value.
		boolean isChinese = LanguageSettings.isChinese;
		String msg = "";

		switch (code) {
		case 10000:
			msg = isChinese ? "连接设备失败" : "Connect Device Failed.";
			break;
		case 10001:
			msg = isChinese ? "连接设备超时" : "Connect Device Timeout.";
			break;
		case 10002:
			msg = isChinese ? "获取GATT Service失败" : "Get GATT Service Failed.";
			break;
		case 10003:
			msg = isChinese ? "获取GATT Service超时" : "Get GATT Service Timeout.";
			break;
		
		case 40006://命令发送操作
			msg = isChinese ? "输入的数据为空" : "Input Datas Empty.";
			break;
		case 20005:
		case 20006:
			msg = isChinese ? "写入错误" : "Write False.";
			break;
		case 20002:
		case 20003:
		case 20004:
			msg = isChinese ? "写入失败" : "Write Failed.";
			break;
		case 30001:
			msg = isChinese ? "非SeekcyBeacon" : "Is't SeekcyBeacon, can' config!";
			break;
		case 20001:
			msg = isChinese ? "连接验证失败" : "Connection Verification Failed.";
			break;

		case 20010:
			msg = isChinese ? "SeekcyBeacon当前已经处于防篡改模式下" : "At Present Already in Passkey Mode.";
			break;
		case 20007:
			msg = isChinese ? "防篡改密钥错误" : "Passkey False.";
			break;
		case 20009:
			msg = isChinese ? "开启防篡改模式请填写防篡改密钥" : "Please Fill in Passkey First.";
			break;

		case 40001:
			msg = isChinese ? "Gatt Service没有找到" : "Can not found Gatt Service.";
			break;

		case 40002:
			msg = isChinese ? "Characteristic没有找到" : "Can not found Characteristic.";
			break;
		case 40003:
			msg = isChinese ? "读取的数据解析失败" : "Analyze Read Datas Failed.";
			break;

		case 30002:
		case 30003:
		case 30004:
		case 30005:
		case 30006:
		case 30007:
			msg = isChinese ? "读取信息失败" : "Read Datas Failed.";
			break;
		case 20008:
		case 30008:
			msg = isChinese ? "写Characteristic失败" : "Write Characteristic Failed.";
			break;
		case 50001:
			msg = isChinese ? "改变led状态失败，iBeacon版本不支持" : "Change Led Status Failed, this Version is not Supported";
			break;
		case 50002:
			msg = isChinese ? "改变led状态失败，设置的值有错" : "Change Led Status Failed, Setting Value Error.";
			break;
		default:
			break;

		}
		return msg;
	}
	
	/**
	 * Stays 0 unless a code is given.
	 */
	private int code = 0;
	private String message = "";
}
