/*
 * A checked exception that carries a code and a sound string beside the message passed to
 * Exception; both extra fields are fixed at construction.
 */
package cn.net.lanvador.blindservice.data;

public class ServiceException extends Exception {
    private String code;
    private String sound;

    public ServiceException(String code, String message, String sound) {
        super(message);
        this.code = code;
        this.sound = sound;
    }

    public String getCode() {
        return code;
    }

    public String getSound() {
        return sound;
    }
}
