package cn.net.lanvador.blindservice.data;

/**
 * One answer of the bus information server: its content and the text to speak for it.
 */
public class Data<T> {

    private T content;
    private String sound;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return "Data{" + "content=" + content + ", sound='" + sound + '\'' + '}';
    }
}
