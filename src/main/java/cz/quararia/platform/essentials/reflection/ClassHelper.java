package cz.quararia.platform.essentials.reflection;

/**
 * ClassHelper
 * <p>
 * Pomocne metody pro praci s tridami.
 */
public final class ClassHelper {

	private ClassHelper() {
	}

	/**
	 * Nacte tridu dle jmena.
	 * 
	 * @param className plne jmeno tridy
	 * @return trida nebo {@code null}, pokud ji nelze nacist
	 */
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (Exception | LinkageError e) {
			return null;
		}
	}
}
