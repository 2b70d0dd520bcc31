/*
 * Holds one notice's fields as they are set one by one. Only id and title have getters; the rest
 * are only set.
 */
package cn.net.lanvador.blindservice.data;

/**
 * A notice of the bus information service.
 */
public class NoticeInfo {

    private int id;
    private String title;
    private String context;
    private int readStatus;
    private int isTop;
    private int firstpageFg;
    /**
     * Kept as the text it arrives as, not parsed into a time.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setFirstpageFg(int firstpageFg) {
        this.firstpageFg = firstpageFg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
