package com.weltemex.pv.ui.fragment;

public class EnterpriseCenter extends BaseFragment {
}
