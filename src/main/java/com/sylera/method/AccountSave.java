/*
 * Small Properties store in the app's private files directory: each save helper writes one file,
 * and getLoginInfo reads any such file back by name, which GradeEncourage also uses for its own
 * file.
 */
package com.sylera.method;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 把帐号、科目等保存在应用 files 目录下的 Properties 文件中
 */
public class AccountSave {
	public static final String LOGIN_FILE = "login";	//记住的帐号密码

	public static void saveLoginInfo(Context context, String userName, String passWord) {
		Properties pro = new Properties();
		pro.setProperty("userName", userName);
		pro.setProperty("passWord", passWord);
		save(context, LOGIN_FILE, pro);
	}

	public static void saveSubjectId(Context context, String subjectId) {
		Properties pro = new Properties();
		pro.setProperty("subjectId", subjectId);
		// The subject ID goes to its own file, "sId", so it can be read back with
		// getLoginInfo(context, "sId").
		save(context, "sId", pro);
	}

	/**
	 * 读取文件中的 Properties；文件不存在或读取失败时返回 null
	 */
	public static Properties getLoginInfo(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		Properties pro = new Properties();
		try {
			FileInputStream in = new FileInputStream(file);
			pro.load(in);
			in.close();
			return pro;
		} catch (IOException e) {
			return null;
		}
	}

	static void save(Context context, String fileName, Properties pro) {
		try {
			// MODE_PRIVATE replaces the file, so each save keeps only the keys in pro; write
			// errors are printed and not reported to the caller.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			pro.store(out, null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
