package cz.quararia.platform.webcmd;

/**
 * UESErrorAttribute
 * <p>
 * Atribut vyjimky v {@link UESErrorResponse}; klient ho nastavi setterem dle jmena.
 */
public class UESErrorAttribute {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** JSON cisla a logicke hodnoty prichazi jako Integer, Long, Double a Boolean. */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
