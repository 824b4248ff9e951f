package cz.quararia.platform.essentials.message;

/**
 * MessageCode
 * <p>
 * Kod zpravy, ke kteremu se vaze text {@link Message}.
 */
public interface MessageCode {
}
