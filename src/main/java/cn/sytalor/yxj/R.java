package cn.sytalor.yxj;

public final class R
{
	private R()
	{
	}

	public static final class string
	{
		public static final int app_name                          = 2131820588;
		public static final int toast_pressed_again_exit_app       = 2131820911;
		public static final int toast_function_no_opened 		 = 2131820907;

		private string() {}
	}

	public static final class style
	{
		public static final int loading_dialog = 2131886811;

		private style() {}
	}

	public static final class drawable
	{
		public static final int loading_10 = 2131231580;
		public static final int loading_11 = 2131231581;
		public static final int loading_4 = 2131231584;
		public static final int loading_5 = 2131231585;
		public static final int loading_6 = 2131231586;
		public static final int loading_7 = 2131231587;
		public static final int loading_8 = 2131231588;
		public static final int loading_9 = 2131231589;

		public static final int anim_loading = 2131230823;

		private drawable() {}
	}
}
