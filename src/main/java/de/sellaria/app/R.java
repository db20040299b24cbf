package de.sellaria.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int euro_blau = 0x7f020004;

    public static int euro_blau_hell = 0x7f020005;

    public static int euro_gold = 0x7f020006;

    public static int hintergrund_dunkel = 0x7f020007;

    public static int hintergrund_hell = 0x7f020008;
  }

  public static final class drawable {
    private drawable() {}

    public static int dorrelix_wortmarke = 0x7f040004;

    public static int dorrelix_wortmarke_slogan = 0x7f040005;

    public static int ic_launcher_background = 0x7f04000c;

    public static int ic_launcher_foreground = 0x7f04000d;

    public static int ic_launcher_monochrom = 0x7f04000e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_round = 0x7f080001;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f0c0000;

    public static int data_extraction_rules = 0x7f0c0001;

    public static int file_paths = 0x7f0c0002;
  }

  public static final class string {
    private string() {}

    public static int abbrechen = 0x7f090000;

    public static int agb_lesen = 0x7f090001;

    public static int agb_titel = 0x7f090002;

    public static int agb_zustimmen_text = 0x7f090003;

    public static int agb_zustimmen_titel = 0x7f090004;

    public static int anleitung_text = 0x7f090006;

    public static int anleitung_titel = 0x7f090007;

    public static int app_name = 0x7f090008;

    public static int bildschirm_an = 0x7f09000a;

    public static int bildschirm_an_hinweis = 0x7f09000b;

    public static int buzzer_knopf = 0x7f09000c;

    public static int cd_dorrelix = 0x7f090014;

    public static int cd_dorrelix_slogan = 0x7f090015;

    public static int cd_hell_dunkel = 0x7f090016;

    public static int cd_mehr = 0x7f090017;

    public static int cd_verschieben = 0x7f090018;

    public static int cd_zurueck = 0x7f090019;

    public static int datenschutz_lesen = 0x7f09001c;

    public static int datenschutz_titel = 0x7f09001d;

    public static int diktat = 0x7f090020;

    public static int dunkles_design = 0x7f090022;

    public static int einstellungen_buzzer = 0x7f090023;

    public static int einstellungen_darstellung = 0x7f090024;

    public static int einstellungen_rechtliches = 0x7f090025;

    public static int einstellungen_titel = 0x7f090026;

    public static int einverstanden = 0x7f090027;

    public static int geschenk_erklaerung = 0x7f090028;

    public static int geschenk_hinweis = 0x7f090029;

    public static int geschenk_titel = 0x7f09002a;

    public static int homepage_adresse = 0x7f09002b;

    public static int homepage_url = 0x7f09002c;

    public static int homepage_verweis = 0x7f09002d;

    public static int klaenge_titel = 0x7f090030;

    public static int klang_alarm = 0x7f090031;

    public static int klang_auswahl = 0x7f090032;

    public static int klang_ding_dong = 0x7f090033;

    public static int klang_eigene_anzahl = 0x7f090034;

    public static int klang_eigene_titel = 0x7f090035;

    public static int klang_eigener = 0x7f090036;

    public static int klang_eigener_vorgabename = 0x7f090037;

    public static int klang_erzeugt = 0x7f090038;

    public static int klang_glocke = 0x7f090039;

    public static int klang_gong = 0x7f09003a;

    public static int klang_holz = 0x7f09003b;

    public static int klang_hupe = 0x7f09003c;

    public static int klang_klar = 0x7f09003d;

    public static int klang_kurz_elektrisch = 0x7f09003e;

    public static int klang_kurz_hell = 0x7f09003f;

    public static int klang_laden = 0x7f090040;

    public static int klang_laden_fehler_text = 0x7f090041;

    public static int klang_laden_fehler_titel = 0x7f090042;

    public static int klang_laden_hinweis = 0x7f090043;

    public static int klang_lang_elektrisch = 0x7f090044;

    public static int klang_loeschen = 0x7f090045;

    public static int klang_loeschen_frage = 0x7f090046;

    public static int klang_name = 0x7f090047;

    public static int klang_normal = 0x7f090048;

    public static int klang_quiz = 0x7f090049;

    public static int klang_show = 0x7f09004a;

    public static int klang_summer = 0x7f09004b;

    public static int klang_umbenennen = 0x7f09004c;

    public static int lautstaerke = 0x7f09004d;

    public static int lautstaerke_format = 0x7f09004e;

    public static int lautstaerke_hinweis = 0x7f09004f;

    public static int lautstaerke_lauter = 0x7f090050;

    public static int lautstaerke_leiser = 0x7f090051;

    public static int ok = 0x7f09008d;

    public static int privacy_policy_text = 0x7f09008e;

    public static int ruetteln_an = 0x7f090091;

    public static int ruetteln_an_hinweis = 0x7f090092;

    public static int schliessen = 0x7f090093;

    public static int sprache_suchen = 0x7f090095;

    public static int sprache_titel = 0x7f090096;

    public static int sprachgruppe_eu = 0x7f090097;

    public static int sprachgruppe_system = 0x7f090098;

    public static int sprachgruppe_weltweit = 0x7f090099;

    public static int startzeile_mit_zeit = 0x7f09009a;

    public static int startzeile_ohne_zeit = 0x7f09009b;

    public static int tab_buzzer = 0x7f0900a2;

    public static int tab_einstellungen = 0x7f0900a3;

    public static int tab_klaenge = 0x7f0900a4;

    public static int terms_text = 0x7f0900a6;

    public static int version_format = 0x7f0900a9;

    public static int weitersagen_alle = 0x7f0900aa;

    public static int weitersagen_erklaerung = 0x7f0900ab;

    public static int weitersagen_qr_fehler = 0x7f0900ac;

    public static int weitersagen_teilen = 0x7f0900ad;

    public static int weitersagen_teiltext = 0x7f0900ae;

    public static int weitersagen_titel = 0x7f0900af;

    public static int zeit = 0x7f0900b0;

    public static int zeit_abgelaufen = 0x7f0900b1;

    public static int zeit_anhalten = 0x7f0900b2;

    public static int zeit_bereit = 0x7f0900b3;

    public static int zeit_dauer = 0x7f0900b4;

    public static int zeit_dauer_hinweis = 0x7f0900b5;

    public static int zeit_hinweis = 0x7f0900b6;

    public static int zeit_laeuft = 0x7f0900b7;

    public static int zeit_von_format = 0x7f0900b8;

    public static int zeit_weiter = 0x7f0900b9;

    public static int zeit_zuruecksetzen = 0x7f0900ba;
  }

  public static final class style {
    private style() {}

    public static int Theme_Buzzer = 0x7f0a000a;
  }
}
