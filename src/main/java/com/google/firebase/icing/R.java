package com.google.firebase.icing;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int allowShortcuts = 0x7f03002c;
    public static final int contentProviderUri = 0x7f0300e4;
    public static final int corpusId = 0x7f0300f4;
    public static final int corpusVersion = 0x7f0300f5;
    public static final int defaultIntentAction = 0x7f030101;
    public static final int defaultIntentActivity = 0x7f030102;
    public static final int defaultIntentData = 0x7f030103;
    public static final int documentMaxAgeSecs = 0x7f03010e;
    public static final int featureType = 0x7f03014e;
    public static final int indexPrefixes = 0x7f030187;
    public static final int inputEnabled = 0x7f030189;
    public static final int noIndex = 0x7f030240;
    public static final int paramName = 0x7f030257;
    public static final int paramValue = 0x7f030258;
    public static final int perAccountTemplate = 0x7f03025e;
    public static final int schemaOrgProperty = 0x7f0302a8;
    public static final int schemaOrgType = 0x7f0302a9;
    public static final int searchEnabled = 0x7f0302b3;
    public static final int searchLabel = 0x7f0302b6;
    public static final int sectionContent = 0x7f0302bc;
    public static final int sectionFormat = 0x7f0302bd;
    public static final int sectionId = 0x7f0302be;
    public static final int sectionType = 0x7f0302bf;
    public static final int sectionWeight = 0x7f0302c0;
    public static final int semanticallySearchable = 0x7f0302c5;
    public static final int settingsDescription = 0x7f0302c6;
    public static final int sourceClass = 0x7f0302df;
    public static final int subsectionSeparator = 0x7f0302f9;
    public static final int toAddressesSection = 0x7f030361;
    public static final int trimmable = 0x7f030373;
    public static final int userInputSection = 0x7f030384;
    public static final int userInputTag = 0x7f030385;
    public static final int userInputValue = 0x7f030386;
  }

  public static final class id {
    private id() {}

    public static final int contact = 0x7f0800d6;
    public static final int date = 0x7f080103;
    public static final int demote_common_words = 0x7f080108;
    public static final int demote_rfc822_hostnames = 0x7f080109;
    public static final int email = 0x7f08011d;
    public static final int html = 0x7f08018e;
    public static final int icon_uri = 0x7f0801a8;
    public static final int index_entity_types = 0x7f0801c1;
    public static final int instant_message = 0x7f0801c8;
    public static final int intent_action = 0x7f0801c9;
    public static final int intent_activity = 0x7f0801ca;
    public static final int intent_data = 0x7f0801cb;
    public static final int intent_data_id = 0x7f0801cc;
    public static final int intent_extra_data = 0x7f0801cd;
    public static final int large_icon_uri = 0x7f08020e;
    public static final int match_global_nicknames = 0x7f080260;
    public static final int omnibox_title_section = 0x7f0802a1;
    public static final int omnibox_url_section = 0x7f0802a2;
    public static final int plain = 0x7f0802b5;
    public static final int rfc822 = 0x7f0802fd;
    public static final int text1 = 0x7f080394;
    public static final int text2 = 0x7f080395;
    public static final int thing_proto = 0x7f0803a4;
    public static final int url = 0x7f08042a;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AppDataSearch = new int[] {
    };
    public static final int[] Corpus = new int[] {
      0x7f0300e4, 0x7f0300f4, 0x7f0300f5, 0x7f03010e,
      0x7f03025e, 0x7f0302a9, 0x7f0302c5, 0x7f030373
    };
    public static final int Corpus_contentProviderUri = 0;
    public static final int Corpus_corpusId = 1;
    public static final int Corpus_corpusVersion = 2;
    public static final int Corpus_documentMaxAgeSecs = 3;
    public static final int Corpus_perAccountTemplate = 4;
    public static final int Corpus_schemaOrgType = 5;
    public static final int Corpus_semanticallySearchable = 6;
    public static final int Corpus_trimmable = 7;
    public static final int[] FeatureParam = new int[] {
      0x7f030257, 0x7f030258
    };
    public static final int FeatureParam_paramName = 0;
    public static final int FeatureParam_paramValue = 1;
    public static final int[] GlobalSearch = new int[] {
      0x7f030101, 0x7f030102, 0x7f030103, 0x7f0302b3,
      0x7f0302b6, 0x7f0302c6
    };
    public static final int GlobalSearchCorpus_allowShortcuts = 0;
    public static final int[] GlobalSearchCorpus = new int[] {
      0x7f03002c
    };
    public static final int GlobalSearchSection_sectionContent = 0;
    public static final int GlobalSearchSection_sectionType = 1;
    public static final int GlobalSearch_defaultIntentAction = 0;
    public static final int GlobalSearch_defaultIntentActivity = 1;
    public static final int GlobalSearch_defaultIntentData = 2;
    public static final int GlobalSearch_searchEnabled = 3;
    public static final int GlobalSearch_searchLabel = 4;
    public static final int GlobalSearch_settingsDescription = 5;
    public static final int[] GlobalSearchSection = new int[] {
      0x7f0302bc, 0x7f0302bf
    };
    public static final int[] IMECorpus = new int[] {
      0x7f030189, 0x7f0302df, 0x7f030361, 0x7f030384,
      0x7f030385, 0x7f030386
    };
    public static final int IMECorpus_inputEnabled = 0;
    public static final int IMECorpus_sourceClass = 1;
    public static final int IMECorpus_toAddressesSection = 2;
    public static final int IMECorpus_userInputSection = 3;
    public static final int IMECorpus_userInputTag = 4;
    public static final int IMECorpus_userInputValue = 5;
    public static final int[] Section = new int[] {
      0x7f030187, 0x7f030240, 0x7f0302a8, 0x7f0302bd,
      0x7f0302be, 0x7f0302c0, 0x7f0302f9
    };
    public static final int Section_indexPrefixes = 0;
    public static final int Section_noIndex = 1;
    public static final int Section_schemaOrgProperty = 2;
    public static final int Section_sectionFormat = 3;
    public static final int Section_sectionId = 4;
    public static final int Section_sectionWeight = 5;
    public static final int Section_subsectionSeparator = 6;
    public static final int[] SectionFeature = new int[] {
      0x7f03014e
    };
    public static final int SectionFeature_featureType = 0;
  }
}
