package com.weltemex.pv.ui.fragment;

public class ConsumptionFragment extends BaseFragment {
}
