/*
 * Finds and caches, per class name, the public one-argument methods of a class and its
 * superclasses whose names start with a table prefix, and maps each name suffix to a DeliveryMode.
 * The static methodCache is shared by every instance and guarded by synchronizing on it. Each
 * instance keeps its own set of exempt classes, which silences both the debug log and the
 * unknown-suffix error. The strings table is filled by the static initializer before any lookup.
 */
package cn.zensaro.cache;

import cn.zensaro.log.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 方法缓存.
 */
final class MethodCache {
	/**
	 * Keyed on the exact declaring class, so a subclass of an exempt class is not itself exempt.
	 */
	private final Map<Class<?>, Class<?>> exemptClasses =
			new ConcurrentHashMap<Class<?>, Class<?>>();

	/**
	 * Shared across instances. Lookup and store lock on the map, but the scan runs unlocked, so
	 * two threads may scan the same class and the later put replaces the earlier list.
	 */
	private static final Map<String, List<SubscriberMethod>> methodCache =
			new HashMap<String, List<SubscriberMethod>>();

	MethodCache(List<Class<?>> classes) {
		if (classes != null) {
			for (Class<?> c : classes) {
				exemptClasses.put(c, c);
			}
		}
	}

	/**
	 * 查找类及其父类中的事件方法.
	 * 
	 * @param clazz 类
	 * @return 类的事件方法列表
	 */
	final List<SubscriberMethod> findPropertyMethods(Class<?> clazz) {
		// The cache key is the name of the class passed in, not of the class that declares the
		// methods.
		String clazzName = clazz.getName();

		List<SubscriberMethod> result;

		synchronized (methodCache) {
			result = methodCache.get(clazzName);
		}

		if (result != null) {
			return result;
		}

		result = new ArrayList<SubscriberMethod>();
		HashSet<String> haSet = new HashSet<String>();
		StringBuilder sb = new StringBuilder();
		Class<?> currentClass = clazz;
		int mods;
		// Walks from clazz up through its superclasses. It stops at the first class whose name
		// starts with any of three table prefixes, or after Object.
		while (currentClass != null) {
			String currentClassName = currentClass.getName();
			if ((currentClassName.startsWith(strings[7]))
					|| (currentClassName.startsWith(strings[1]))
					|| (currentClassName.startsWith(strings[3]))) {
				break;
			}
			for (Method method : currentClass.getDeclaredMethods()) {
				String methodName = method.getName();
				if (methodName.startsWith(strings[6])) {
					mods = method.getModifiers();
					// 只接受 public，排除 abstract、static、bridge、synthetic 方法
					if (((mods & 1) == 0) || ((mods & 0x1448) != 0)) {
						// Rejected methods are only logged, and only when their class is not
						// exempt.
						if (!exemptClasses.containsKey(currentClass)) {
							Logger2.debug(EventBus.TAG,
									new StringBuilder().append(strings[4])
											.append(currentClass).append("")
											.append(methodName).toString());
						}
					} else {
						Class<?>[] types = method.getParameterTypes();
						if (types.length == 1) {
							// The text after the first seven characters picks the mode, and an
							// empty suffix means DEFAULT.
							String name = methodName.substring(7);
							DeliveryMode category = null;
							if (name.length() == 0) {
								category = DeliveryMode.DEFAULT;
							} else if (name.equals(strings[9])) {
								category = DeliveryMode.SECOND;
							} else if (name.equals(strings[0])) {
								category = DeliveryMode.THIRD;
							} else if (name.equals(strings[5])) {
								category = DeliveryMode.FOURTH;
							} else {
								// An unknown suffix is an error for ordinary classes, while exempt
								// classes just skip the method.
								if (!exemptClasses.containsKey(currentClass)) {
									throw new EventBusException(new StringBuilder()
											.append(strings[2]).append(method)
											.toString());
								}
								continue;
							}
							Class<?> parameterType = types[0];
							sb.setLength(0);
							sb.append(methodName).append('>')
									.append(parameterType.getName());
							String methodKey = sb.toString();
							// The key is the method name plus the parameter type. A subclass
							// method, seen first, therefore hides a superclass method with the
							// same name and argument, while the same name with a different
							// argument type is kept.
							if (haSet.add(methodKey)) {
								SubscriberMethod subscriberMethod =
										new SubscriberMethod(method, category,
												parameterType);
								result.add(subscriberMethod);
							}
						}
					}
				}
			}
			currentClass = currentClass.getSuperclass();
		}
		// A class with no matching methods throws and is not cached, so every later call rescans
		// it and throws again.
		if (result.isEmpty()) {
			throw new EventBusException(new StringBuilder().append(strings[10])
					.append(clazz).append(strings[8])
					.toString());
		} else {
			synchronized (methodCache) {
				methodCache.put(clazzName, result);
			}
			return result;
		}
	}

	/**
	 * Table of 11 prefixes, suffixes and message fragments used by findPropertyMethods.
	 */
	private static final String[] strings;

	// 解码字符串表：按位置循环使用 5 个密钥值异或
	static {
		// Slots fill in order: default writes slot 0, case n writes slot n+1, and case 9 writes
		// slot 10 and stops.
		String[] ss = new String[11];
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
				int tmp = j % 5;
				if (tmp == 0) {
					sc = 123;
				} else if (tmp == 1) {
					sc = 45;
				} else if (tmp == 2) {
					sc = 50;
				} else if (tmp == 3) {
					sc = 120;
				} else {
					sc = 15;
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
