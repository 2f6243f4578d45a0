/*
 * Delivers a message Bundle as a broadcast aimed at one component class of the app, reports
 * whether the active network is usable, and checks that given receiver or provider classes are
 * declared in the app's own package info. sendToComponent sends once with a permission built from
 * the package name. Only if that send throws SecurityException does it fall back to
 * broadcastToReceivers, which asks queryReceiverNames for matching receivers and sends each one
 * its own explicit copy. Log text and several keys come from the static strings table, which the
 * static initializer fills before any method runs. isNetworkAvailable and areComponentsRegistered
 * do not touch the send path.
 */
package cn.zensaro.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastHelper {
	/**
	 * Resolves the receivers that match the intent and returns their class names. Any exception
	 * from the package manager returns what was collected so far, which may be an empty list.
	 */
	private static List<String> queryReceiverNames(Context context,
			Intent intent) {
		List<String> results = new ArrayList<String>();
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resolves =
					pm.queryBroadcastReceivers(intent, 0);
			pm = context.getPackageManager();
			for (ResolveInfo resolve : resolves) {
				if ((resolve.activityInfo != null)
						&& (!(TextUtils
								.isEmpty(resolve.activityInfo.name)))) {
					boolean allowed = true;
					// TextUtils.isEmpty(null) is true, so this condition is false and every
					// receiver with a non-empty name is kept.
					if (!(TextUtils.isEmpty(null))
							&& (pm.checkPermission(null,
									resolve.activityInfo.packageName) != 0)) {
						allowed = false;
					}

					if (allowed) {
						String name = resolve.activityInfo.name;
						results.add(name);
					}
				}
			}
		} catch (Exception e) {
		}

		return results;
	}

	/**
	 * Fallback path: each resolved receiver gets its own copy of the intent. A failing send is
	 * logged with the message id, and the loop moves on to the next receiver.
	 */
	private static void broadcastToReceivers(Context context,
			Intent intent, String idKey) {
		String msgID = intent.getStringExtra(idKey);

		List<String> receiverNames =
				queryReceiverNames(context, intent);
		// With no receivers to deliver to, the message id is logged and nothing is sent.
		if (receiverNames.isEmpty()) {
			Logger2.error(strings[1], new StringBuilder()
					.append(strings[4]).append(msgID)
					.toString());

			return;
		}

		for (String recevierName : receiverNames) {
			try {
				Intent newIntent = (Intent) intent.clone();
				// The action is cleared and the component is set to this package plus the receiver
				// name, so each copy reaches only that one receiver.
				newIntent.setAction(null);
				newIntent.setComponent(new ComponentName(context
						.getPackageName(), recevierName));
				Logger2.info(strings[1], new StringBuilder()
						.append(strings[3])
						.append(recevierName)
						.append(strings[5])
						.append(intent)
						.toString());
				// With a null argument this branch is always taken, so these sends carry no
				// receiver permission.
				if (TextUtils.isEmpty(null)) {
					context.sendBroadcast(newIntent);
				} else
					context.sendBroadcast(newIntent, null);
			} catch (Exception e) {
				Logger2.error(strings[1], new StringBuilder()
						.append(strings[2])
						.append(e.getMessage())
						.append(strings[0])
						.append(msgID)
						.toString());
			}
		}
	}

	/**
	 * Fills the caller's Bundle in place, putting the id under idKey and the app key under
	 * strings[17]. A null Bundle is logged and nothing is sent.
	 */
	public static void sendToComponent(Context context, Class t,
			String idKey, String MsgID, Bundle extra) {
		if (extra == null) {
			Logger2.severe(strings[1], strings[21]);
			return;
		}

		Logger2.info(strings[1], new StringBuilder()
				.append(strings[18])
				.append(Process.myPid())
				.append(strings[25])
				.append(Process.myUid())
				.append(strings[24])
				.append(Process.myTid())
				.append(strings[20])
				.append(Thread.currentThread().toString())
				.append(strings[22])
				.append(extra).toString());

		Intent msgIntent = new Intent(context, t);

		extra.putString(idKey, MsgID);
		extra.putString(strings[17], JCoreInterface
				.getAppKey());
		msgIntent.putExtras(extra);

		String pkgName = context.getPackageName();
		// The package name is added as a category and is also formatted through strings[23] into
		// the permission the first send requires.
		msgIntent.addCategory(pkgName);
		try {
			context.sendBroadcast(msgIntent, String.format(
					strings[23], pkgName));
		} catch (SecurityException e) {
			// When the permission send is refused, delivery is retried per receiver using
			// msgIntent, with its extras and category already set.
			Logger2.severe(strings[1], strings[19]);
			broadcastToReceivers(context, msgIntent, idKey);
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(strings[15]);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if ((activeNetInfo != null) && (activeNetInfo.isConnected())) {
			int networkType = activeNetInfo.getType();
			int subType = activeNetInfo.getSubtype();
			String subTypeName = activeNetInfo.getSubtypeName();
			Logger2.debug(strings[1], new StringBuilder()
					.append(strings[12])
					.append(networkType)
					.append(strings[14])
					.append(subType)
					.append(strings[11])
					.append(subTypeName).toString());
			if (networkType == 1)
				return true;
			if (networkType == 0) {
				switch (subType) {
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						return false;
					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 13:
					case 14:
					case 15:
						return true;
				}

				// Reached only for subtypes the switch does not list, for example 16.
				Logger2.debug(strings[1], strings[13]);
				if ((!(subTypeName
						.equalsIgnoreCase(strings[9])))
						&& (!(subTypeName
								.equalsIgnoreCase(strings[16])))
						&& (!(subTypeName
								.equalsIgnoreCase(strings[10]))))
					return false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Only BroadcastReceiver or ContentProvider subclasses can pass. The flag picks which array
	 * getPackageInfo fills: 8 reads providers and 2 reads receivers. Any Throwable, such as an
	 * unknown package name, is logged and gives false.
	 */
	private static boolean isComponentRegistered(Context context, Class<?> c) {
		try {
			int flag = 0;
			// The receiver test runs first, so a class matching both types is looked up among
			// receivers.
			if (BroadcastReceiver.class.isAssignableFrom(c))
				flag = 2;
			else {
				if (ContentProvider.class.isAssignableFrom(c)) {
					flag = 8;
				}
			}
			if (flag == 0) {
				return false;
			}
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), flag);
			ComponentInfo[] componentList = null;
			if (flag == 8)
				componentList = packageInfo.providers;
			else {
				componentList = packageInfo.receivers;
			}
			if (componentList == null) {
				return false;
			}

			int iz = 0;
			int jz = componentList.length;
			while (iz < jz) {
				String name = componentList[iz].name;
				// A match needs the declared name to equal the fully qualified class name.
				if (name.equals(c.getName())) {
					return true;
				}
				iz++;
			}
		} catch (Throwable e) {
			Logger2.warn(strings[1], strings[8]
					+ e);
		}
		return false;
	}

	/**
	 * Checks the classes in order and stops at the first one not declared, logging its canonical
	 * name. An empty list returns true and a null context returns false.
	 */
	public static boolean areComponentsRegistered(Context context,
			List<Class> components) {
		Logger2.info(strings[1], strings[7]);
		if (context == null) {
			return false;
		}

		for (Class c : components) {
			if (!(isComponentRegistered(context, c))) {
				Logger2.severe(strings[1], new StringBuilder()
						.append(strings[6])
						.append(c.getCanonicalName()).toString());

				return false;
			}
		}

		return true;
	}

	/**
	 * Table of 26 log fragments and keys, indexed by the methods above and set once during class
	 * initialization.
	 */
	private static final String[] strings;

	// 解码字符串表：按位置循环使用 5 个密钥值异或
	static {
		// p holds the slot just written and i the next slot. The first pass hits default and
		// writes slot 0, case n writes slot n+1, and case 24 writes slot 25 and ends the loop, so
		// slots 0 to 25 are filled in order.
		String[] ss = new String[26];
		int p = -1;
		int i = 0;
		boolean done = false;
		while (!done) {
			String s = "";
			char[] cs = s.toCharArray();

			int j = 0;
			int k = cs.length;

			do {
				char tc = cs[j];
				char sc;
				// The key cycles with position: characters 0, 5 and 10 use the first value,
				// characters 1, 6 and 11 use the second, and so on.
				int tmp = j % 5;
				if (tmp == 0) {
					sc = 8;
				} else if (tmp == 1) {
					sc = 86;
				} else if (tmp == 2) {
					sc = 105;
				} else if (tmp == 3) {
					sc = 107;
				} else {
					sc = 33;
				}

				cs[j] = (char) (tc ^ sc);
				j++;
			} while (k > j);

			String ns = new String(cs).intern();
			switch (p) {
				case 0: {
					ss[i] = ns;
					p = 1;
					i = 2;
					break;
				}
				case 1: {
					ss[i] = ns;
					p = 2;
					i = 3;
					break;
				}
				case 2: {
					ss[i] = ns;
					p = 3;
					i = 4;
					break;
				}
				case 3: {
					ss[i] = ns;
					p = 4;
					i = 5;
					break;
				}
				case 4: {
					ss[i] = ns;
					p = 5;
					i = 6;
					break;
				}
				case 5: {
					ss[i] = ns;
					p = 6;
					i = 7;
					break;
				}
				case 6: {
					ss[i] = ns;
					p = 7;
					i = 8;
					break;
				}
				case 7: {
					ss[i] = ns;
					p = 8;
					i = 9;
					break;
				}
				case 8: {
					ss[i] = ns;
					p = 9;
					i = 10;
					break;
				}
				case 9: {
					ss[i] = ns;
					p = 10;
					i = 11;
					break;
				}
				case 10: {
					ss[i] = ns;
					p = 11;
					i = 12;
					break;
				}
				case 11: {
					ss[i] = ns;
					p = 12;
					i = 13;
					break;
				}
				case 12: {
					ss[i] = ns;
					p = 13;
					i = 14;
					break;
				}
				case 13: {
					ss[i] = ns;
					p = 14;
					i = 15;
					break;
				}
				case 14: {
					ss[i] = ns;
					p = 15;
					i = 16;
					break;
				}
				case 15: {
					ss[i] = ns;
					p = 16;
					i = 17;
					break;
				}
				case 16: {
					ss[i] = ns;
					p = 17;
					i = 18;
					break;
				}
				case 17: {
					ss[i] = ns;
					p = 18;
					i = 19;
					break;
				}
				case 18: {
					ss[i] = ns;
					p = 19;
					i = 20;
					break;
				}
				case 19: {
					ss[i] = ns;
					p = 20;
					i = 21;
					break;
				}
				case 20: {
					ss[i] = ns;
					p = 21;
					i = 22;
					break;
				}
				case 21: {
					ss[i] = ns;
					p = 22;
					i = 23;
					break;
				}
				case 22: {
					ss[i] = ns;
					p = 23;
					i = 24;
					break;
				}
				case 23: {
					ss[i] = ns;
					p = 24;
					i = 25;
					break;
				}
				case 24: {
					ss[i] = ns;
					done = true;
					break;
				}
				default: {
					ss[i] = ns;
					p = 0;
					i = 1;
					break;
				}
			}
		}
		strings = ss;
	}
}
