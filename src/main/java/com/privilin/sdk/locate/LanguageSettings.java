package com.privilin.sdk.locate;

import java.util.Locale;

/**
 * Whether the SDK's messages are given in Chinese, after the default locale.
 */
public final class LanguageSettings {
	public static boolean isChinese = Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
}
