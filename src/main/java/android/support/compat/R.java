package android.support.compat;

public final class R
{
  public static final class attr
  {
    public static final int alpha = 2130968615;
    public static final int font = 2130968796;
    public static final int fontProviderAuthority = 2130968798;
    public static final int fontProviderCerts = 2130968799;
    public static final int fontProviderFetchStrategy = 2130968800;
    public static final int fontProviderFetchTimeout = 2130968801;
    public static final int fontProviderPackage = 2130968802;
    public static final int fontProviderQuery = 2130968803;
    public static final int fontStyle = 2130968804;
    public static final int fontVariationSettings = 2130968805;
    public static final int fontWeight = 2130968806;
    public static final int ttcIndex = 2130969171;
  }
  
  public static final class color
  {
    public static final int notification_action_color_filter = 2131099880;
    public static final int notification_icon_bg_color = 2131099881;
    public static final int ripple_material_light = 2131099907;
    public static final int secondary_text_default_material_light = 2131099917;
  }
  
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131165321;
    public static final int compat_button_inset_vertical_material = 2131165322;
    public static final int compat_button_padding_horizontal_material = 2131165323;
    public static final int compat_button_padding_vertical_material = 2131165324;
    public static final int compat_control_corner_material = 2131165325;
    public static final int compat_notification_large_icon_max_height = 2131165326;
    public static final int compat_notification_large_icon_max_width = 2131165327;
    public static final int notification_action_icon_size = 2131165594;
    public static final int notification_action_text_size = 2131165595;
    public static final int notification_big_circle_margin = 2131165596;
    public static final int notification_content_margin_start = 2131165597;
    public static final int notification_large_icon_height = 2131165598;
    public static final int notification_large_icon_width = 2131165599;
    public static final int notification_main_column_padding_top = 2131165600;
    public static final int notification_media_narrow_margin = 2131165601;
    public static final int notification_right_icon_size = 2131165602;
    public static final int notification_right_side_padding_top = 2131165603;
    public static final int notification_small_icon_background_padding = 2131165604;
    public static final int notification_small_icon_size_as_large = 2131165605;
    public static final int notification_subtext_size = 2131165606;
    public static final int notification_top_pad = 2131165607;
    public static final int notification_top_pad_large_text = 2131165608;
  }
  
  public static final class drawable
  {
    public static final int notification_action_background = 2131231634;
    public static final int notification_bg = 2131231635;
    public static final int notification_bg_low = 2131231636;
    public static final int notification_bg_low_normal = 2131231637;
    public static final int notification_bg_low_pressed = 2131231638;
    public static final int notification_bg_normal = 2131231639;
    public static final int notification_bg_normal_pressed = 2131231640;
    public static final int notification_icon_background = 2131231641;
    public static final int notification_template_icon_bg = 2131231642;
    public static final int notification_template_icon_low_bg = 2131231643;
    public static final int notification_tile_bg = 2131231644;
    public static final int notify_panel_notification_icon_bg = 2131231645;
  }
  
  public static final class id
  {
    public static final int action_container = 2131296271;
    public static final int action_divider = 2131296273;
    public static final int action_image = 2131296274;
    public static final int action_text = 2131296281;
    public static final int actions = 2131296282;
    public static final int async = 2131296308;
    public static final int blocking = 2131296312;
    public static final int chronometer = 2131296493;
    public static final int forever = 2131296642;
    public static final int icon = 2131296769;
    public static final int icon_group = 2131296770;
    public static final int info = 2131296825;
    public static final int italic = 2131296827;
    public static final int line1 = 2131297005;
    public static final int line3 = 2131297006;
    public static final int normal = 2131297337;
    public static final int notification_background = 2131297339;
    public static final int notification_main_column = 2131297340;
    public static final int notification_main_column_container = 2131297341;
    public static final int right_icon = 2131297487;
    public static final int right_side = 2131297488;
    public static final int tag_transition_group = 2131297685;
    public static final int tag_unhandled_key_event_manager = 2131297686;
    public static final int tag_unhandled_key_listeners = 2131297687;
    public static final int text = 2131297726;
    public static final int text2 = 2131297727;
    public static final int time = 2131297738;
    public static final int title = 2131297740;
  }
  
  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum = 2131361810;
  }
  
  public static final class layout
  {
    public static final int notification_action = 2131493179;
    public static final int notification_action_tombstone = 2131493180;
    public static final int notification_template_custom_big = 2131493187;
    public static final int notification_template_icon_group = 2131493188;
    public static final int notification_template_part_chronometer = 2131493192;
    public static final int notification_template_part_time = 2131493193;
  }
  
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131690968;
  }
  
  public static final class styleable
  {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968615 };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803 };
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968796, 2130968804, 2130968805, 2130968806, 2130969171 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
  }
}
