/*
 * Supplies the common log tag for a BaseLogger subclass; the tag is built once in the static
 * initializer and returned unchanged by every getCommonTag call.
 */
package cn.zensaro.log;

import cn.jiguang.api.BaseLogger;

/**
 * JMessage 日志类
 */
public final class JMessageLogger extends BaseLogger {
	/**
	 * 默认的 tag
	 */
	@Override
	public final String getCommonTag() {
		return logTag;
	}

	private static final String logTag;

	// 解码 tag：按位置循环使用 5 个密钥值异或
	static {
		String s = "";
		char[] cs = s.toCharArray();

		int i = 0;
		int k = cs.length;

		do {
			char tc = cs[i];
			char sc;
			int tmp = i % 5;
			if (tmp == 0) {
				sc = 76;
			} else if (tmp == 1) {
				sc = 29;
			} else if (tmp == 2) {
				sc = 88;
			} else if (tmp == 3) {
				sc = 82;
			} else {
				sc = 23;
			}

			cs[i] = (char) (tc ^ sc);
			i++;
		} while (k > i);

		// Interning makes every call return the same String instance.
		String x = new String(cs).intern();
		logTag = x;
	}
}
