/*
 * Callbacks for accepting or refusing the privacy agreement.
 */
package cn.net.lanvador.blindservice.module.main;

public interface PrivacyListener {
    void onConfirm();

    void onRefuse();
}
