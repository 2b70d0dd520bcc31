package cn.net.lanvador.blindservice.module.subject;

/**
 * 订阅
 */
public class SubscribePresenterImpl {
}
