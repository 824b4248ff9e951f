package cz.quararia.platform.essentials.reflection;

import java.lang.reflect.Method;

/**
 * MethodHelper
 * <p>
 * Pomocne metody pro hledani metod.
 */
public final class MethodHelper {

	private MethodHelper() {
	}

	/**
	 * Najde metodu deklarovanou na tride nebo na nektere z jejich predku, verejnou i neverejnou.
	 * 
	 * @param cls trida
	 * @param name jmeno metody
	 * @param parameterTypes presne typy parametru
	 * @return metoda nebo {@code null}, pokud neexistuje
	 */
	public static Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
				// hleda se dale v predkovi
			}
		}
		return null;
	}
}
