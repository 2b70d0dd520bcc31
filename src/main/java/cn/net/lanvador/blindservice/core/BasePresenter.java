/*
 * Presenter contract with paired subscribe and unsubscribe lifecycle calls.
 */
package cn.net.lanvador.blindservice.core;

public interface BasePresenter {

	void subscribe();

	void unsubscribe();
}
