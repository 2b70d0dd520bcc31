/*
 * Pairs a line with a target site as one result item of BlindDataSource.lineQuery.
 */
package cn.net.lanvador.blindservice.data;

public class SearchInfo {
    private Line line;
    private Site target;

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public Site getTarget() {
        return target;
    }

    public void setTarget(Site target) {
        this.target = target;
    }
}
