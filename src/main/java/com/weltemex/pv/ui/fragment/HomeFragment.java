package com.weltemex.pv.ui.fragment;

public class HomeFragment extends BaseFragment {
}
