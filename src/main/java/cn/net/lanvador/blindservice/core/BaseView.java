package cn.net.lanvador.blindservice.core;

public interface BaseView<T> {
	public void setPresenter(T presenter);
}
