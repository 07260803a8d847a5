package com.github.mikephil.charting;

public final class R
{

	public static final class color
	{
		public static final int transparent = 0x7f060000;
		public static final int white = 0x7f060001;
		public static final int background = 0x7f060002;
		public static final int bighole = 0x7f060003;
		public static final int shadow = 0x7f060004;
		public static final int no_data = 0x7f060005;
		public static final int color1 = 0x7f060006;
		public static final int color2 = 0x7f060007;
		public static final int color3 = 0x7f060008;
		public static final int color4 = 0x7f060009;
		public static final int color5 = 0x7f06000a;
		public static final int color6 = 0x7f06000b;
		public static final int color7 = 0x7f06000c;
		public static final int color8 = 0x7f06000d;
		public static final int color9 = 0x7f06000e;
		public static final int color10 = 0x7f06000f;
		public static final int bar_color1 = 0x7f060010;
		public static final int bar_color2 = 0x7f060011;
		public static final int bar_color3 = 0x7f060012;
		public static final int bar_color4 = 0x7f060013;
	}
	
	public static final class drawable
	{
		public static final int butten_19 = 0x7f020008;
	}
}
