package com.garrora.tiku.web.view;

import com.elbevio.core.base.BaseView;

/**
 * The web screen as WebBridgePresenter sees it.
 */
public interface WebBridgeView extends BaseView {
}
