-- Small Quran database for the local stand-in (read by QuranNow/DataBase/LocationDB.java).
-- Holds six complete suras (1, 103, 108, 112, 113, 114): none of them has a prostration verse.
-- "index" runs 1..28 without gaps in AR_Quran, quran_uthmani and EN_Quran (getNewData relies on it).
-- Verse 1 of a sura with chapters.bismillah = 1 starts with the app's bismillah string
-- 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ' followed by one space.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE chapters (sura INTEGER PRIMARY KEY, name_arabic TEXT, name_transliteration TEXT, ayas_count INTEGER,
  first_aya_id INTEGER, type TEXT, revelation_order INTEGER, rukus INTEGER, bismillah INTEGER);
INSERT INTO chapters VALUES
 (1, 'الفاتحة', 'Al-Faatiha', 7, 1, 'Meccan', 5, 1, 0),
 (103, 'العصر', 'Al-Asr', 3, 6177, 'Meccan', 13, 1, 1),
 (108, 'الكوثر', 'Al-Kawthar', 3, 6205, 'Meccan', 15, 1, 1),
 (112, 'الإخلاص', 'Al-Ikhlaas', 4, 6222, 'Meccan', 22, 1, 1),
 (113, 'الفلق', 'Al-Falaq', 5, 6226, 'Meccan', 20, 1, 1),
 (114, 'الناس', 'An-Naas', 6, 6231, 'Meccan', 21, 1, 1);

CREATE TABLE AR_Quran ("index" INTEGER PRIMARY KEY, QuranID INTEGER, ChapterID INTEGER, VerseIdBegin INTEGER, AyahText TEXT);
INSERT INTO AR_Quran VALUES
 (1, 1, 1, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ'),
 (2, 2, 1, 2, 'الْحَمْدُ لِلَّهِ رَبِّ الْعَالَمِينَ'),
 (3, 3, 1, 3, 'الرَّحْمَٰنِ الرَّحِيمِ'),
 (4, 4, 1, 4, 'مَالِكِ يَوْمِ الدِّينِ'),
 (5, 5, 1, 5, 'إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ'),
 (6, 6, 1, 6, 'اهْدِنَا الصِّرَاطَ الْمُسْتَقِيمَ'),
 (7, 7, 1, 7, 'صِرَاطَ الَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ الْمَغْضُوبِ عَلَيْهِمْ وَلَا الضَّالِّينَ'),
 (8, 6177, 103, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ وَالْعَصْرِ'),
 (9, 6178, 103, 2, 'إِنَّ الْإِنْسَانَ لَفِي خُسْرٍ'),
 (10, 6179, 103, 3, 'إِلَّا الَّذِينَ آمَنُوا وَعَمِلُوا الصَّالِحَاتِ وَتَوَاصَوْا بِالْحَقِّ وَتَوَاصَوْا بِالصَّبْرِ'),
 (11, 6205, 108, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ إِنَّا أَعْطَيْنَاكَ الْكَوْثَرَ'),
 (12, 6206, 108, 2, 'فَصَلِّ لِرَبِّكَ وَانْحَرْ'),
 (13, 6207, 108, 3, 'إِنَّ شَانِئَكَ هُوَ الْأَبْتَرُ'),
 (14, 6222, 112, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ هُوَ اللَّهُ أَحَدٌ'),
 (15, 6223, 112, 2, 'اللَّهُ الصَّمَدُ'),
 (16, 6224, 112, 3, 'لَمْ يَلِدْ وَلَمْ يُولَدْ'),
 (17, 6225, 112, 4, 'وَلَمْ يَكُنْ لَهُ كُفُوًا أَحَدٌ'),
 (18, 6226, 113, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ'),
 (19, 6227, 113, 2, 'مِنْ شَرِّ مَا خَلَقَ'),
 (20, 6228, 113, 3, 'وَمِنْ شَرِّ غَاسِقٍ إِذَا وَقَبَ'),
 (21, 6229, 113, 4, 'وَمِنْ شَرِّ النَّفَّاثَاتِ فِي الْعُقَدِ'),
 (22, 6230, 113, 5, 'وَمِنْ شَرِّ حَاسِدٍ إِذَا حَسَدَ'),
 (23, 6231, 114, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ أَعُوذُ بِرَبِّ النَّاسِ'),
 (24, 6232, 114, 2, 'مَلِكِ النَّاسِ'),
 (25, 6233, 114, 3, 'إِلَٰهِ النَّاسِ'),
 (26, 6234, 114, 4, 'مِنْ شَرِّ الْوَسْوَاسِ الْخَنَّاسِ'),
 (27, 6235, 114, 5, 'الَّذِي يُوَسْوِسُ فِي صُدُورِ النَّاسِ'),
 (28, 6236, 114, 6, 'مِنَ الْجِنَّةِ وَالنَّاسِ');

-- Uthmani script of the same verses, same order (getNewData copies row i onto AR_Quran "index" i+1).
CREATE TABLE quran_uthmani ("index" INTEGER PRIMARY KEY, QuranID INTEGER, ChapterID INTEGER, VerseIdBegin INTEGER, AyahText TEXT);
INSERT INTO quran_uthmani VALUES
 (1, 1, 1, 1, 'بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ'),
 (2, 2, 1, 2, 'ٱلْحَمْدُ لِلَّهِ رَبِّ ٱلْعَٰلَمِينَ'),
 (3, 3, 1, 3, 'ٱلرَّحْمَٰنِ ٱلرَّحِيمِ'),
 (4, 4, 1, 4, 'مَٰلِكِ يَوْمِ ٱلدِّينِ'),
 (5, 5, 1, 5, 'إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ'),
 (6, 6, 1, 6, 'ٱهْدِنَا ٱلصِّرَٰطَ ٱلْمُسْتَقِيمَ'),
 (7, 7, 1, 7, 'صِرَٰطَ ٱلَّذِينَ أَنْعَمْتَ عَلَيْهِمْ غَيْرِ ٱلْمَغْضُوبِ عَلَيْهِمْ وَلَا ٱلضَّآلِّينَ'),
 (8, 6177, 103, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ وَٱلْعَصْرِ'),
 (9, 6178, 103, 2, 'إِنَّ ٱلْإِنسَٰنَ لَفِى خُسْرٍ'),
 (10, 6179, 103, 3, 'إِلَّا ٱلَّذِينَ ءَامَنُوا۟ وَعَمِلُوا۟ ٱلصَّٰلِحَٰتِ وَتَوَاصَوْا۟ بِٱلْحَقِّ وَتَوَاصَوْا۟ بِٱلصَّبْرِ'),
 (11, 6205, 108, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ إِنَّآ أَعْطَيْنَٰكَ ٱلْكَوْثَرَ'),
 (12, 6206, 108, 2, 'فَصَلِّ لِرَبِّكَ وَٱنْحَرْ'),
 (13, 6207, 108, 3, 'إِنَّ شَانِئَكَ هُوَ ٱلْأَبْتَرُ'),
 (14, 6222, 112, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ هُوَ ٱللَّهُ أَحَدٌ'),
 (15, 6223, 112, 2, 'ٱللَّهُ ٱلصَّمَدُ'),
 (16, 6224, 112, 3, 'لَمْ يَلِدْ وَلَمْ يُولَدْ'),
 (17, 6225, 112, 4, 'وَلَمْ يَكُن لَّهُۥ كُفُوًا أَحَدٌۢ'),
 (18, 6226, 113, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ أَعُوذُ بِرَبِّ ٱلْفَلَقِ'),
 (19, 6227, 113, 2, 'مِن شَرِّ مَا خَلَقَ'),
 (20, 6228, 113, 3, 'وَمِن شَرِّ غَاسِقٍ إِذَا وَقَبَ'),
 (21, 6229, 113, 4, 'وَمِن شَرِّ ٱلنَّفَّٰثَٰتِ فِى ٱلْعُقَدِ'),
 (22, 6230, 113, 5, 'وَمِن شَرِّ حَاسِدٍ إِذَا حَسَدَ'),
 (23, 6231, 114, 1, 'بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ قُلْ أَعُوذُ بِرَبِّ ٱلنَّاسِ'),
 (24, 6232, 114, 2, 'مَلِكِ ٱلنَّاسِ'),
 (25, 6233, 114, 3, 'إِلَٰهِ ٱلنَّاسِ'),
 (26, 6234, 114, 4, 'مِن شَرِّ ٱلْوَسْوَاسِ ٱلْخَنَّاسِ'),
 (27, 6235, 114, 5, 'ٱلَّذِى يُوَسْوِسُ فِى صُدُورِ ٱلنَّاسِ'),
 (28, 6236, 114, 6, 'مِنَ ٱلْجِنَّةِ وَٱلنَّاسِ');

-- Plain text without diacritics, for the Arabic search (text LIKE ?).
CREATE TABLE quran_text ("index" INTEGER PRIMARY KEY, sura INTEGER, aya INTEGER, text TEXT);
INSERT INTO quran_text VALUES
 (1, 1, 1, 'بسم الله الرحمن الرحيم'),
 (2, 1, 2, 'الحمد لله رب العالمين'),
 (3, 1, 3, 'الرحمن الرحيم'),
 (4, 1, 4, 'مالك يوم الدين'),
 (5, 1, 5, 'إياك نعبد وإياك نستعين'),
 (6, 1, 6, 'اهدنا الصراط المستقيم'),
 (7, 1, 7, 'صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين'),
 (8, 103, 1, 'والعصر'),
 (9, 103, 2, 'إن الإنسان لفي خسر'),
 (10, 103, 3, 'إلا الذين آمنوا وعملوا الصالحات وتواصوا بالحق وتواصوا بالصبر'),
 (11, 108, 1, 'إنا أعطيناك الكوثر'),
 (12, 108, 2, 'فصل لربك وانحر'),
 (13, 108, 3, 'إن شانئك هو الأبتر'),
 (14, 112, 1, 'قل هو الله أحد'),
 (15, 112, 2, 'الله الصمد'),
 (16, 112, 3, 'لم يلد ولم يولد'),
 (17, 112, 4, 'ولم يكن له كفوا أحد'),
 (18, 113, 1, 'قل أعوذ برب الفلق'),
 (19, 113, 2, 'من شر ما خلق'),
 (20, 113, 3, 'ومن شر غاسق إذا وقب'),
 (21, 113, 4, 'ومن شر النفاثات في العقد'),
 (22, 113, 5, 'ومن شر حاسد إذا حسد'),
 (23, 114, 1, 'قل أعوذ برب الناس'),
 (24, 114, 2, 'ملك الناس'),
 (25, 114, 3, 'إله الناس'),
 (26, 114, 4, 'من شر الوسواس الخناس'),
 (27, 114, 5, 'الذي يوسوس في صدور الناس'),
 (28, 114, 6, 'من الجنة والناس');

-- Default translation; same columns as LocationDB.addNewTable creates.
CREATE TABLE EN_Quran ("index" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, "QuranID" INTEGER NOT NULL,
  "ChapterID" INTEGER NOT NULL, "VerseIdBegin" INTEGER NOT NULL, "AyahText" TEXT);
INSERT INTO EN_Quran VALUES
 (1, 1, 1, 1, 'In the name of Allah, the Beneficent, the Merciful.'),
 (2, 2, 1, 2, 'Praise be to Allah, Lord of the Worlds,'),
 (3, 3, 1, 3, 'The Beneficent, the Merciful.'),
 (4, 4, 1, 4, 'Master of the Day of Judgment,'),
 (5, 5, 1, 5, 'Thee alone we worship, and Thee alone we ask for help.'),
 (6, 6, 1, 6, 'Show us the straight path,'),
 (7, 7, 1, 7, 'The path of those whom Thou hast favoured, not of those who earn Thine anger nor of those who go astray.'),
 (8, 6177, 103, 1, 'By the declining day,'),
 (9, 6178, 103, 2, 'Lo! man is in a state of loss,'),
 (10, 6179, 103, 3, 'Save those who believe and do good works, and exhort one another to truth and exhort one another to endurance.'),
 (11, 6205, 108, 1, 'Lo! We have given thee abundance;'),
 (12, 6206, 108, 2, 'So pray unto thy Lord, and sacrifice.'),
 (13, 6207, 108, 3, 'Lo! it is thy insulter who is without posterity.'),
 (14, 6222, 112, 1, 'Say: He is Allah, the One!'),
 (15, 6223, 112, 2, 'Allah, the eternally Besought of all!'),
 (16, 6224, 112, 3, 'He begetteth not nor was begotten.'),
 (17, 6225, 112, 4, 'And there is none comparable unto Him.'),
 (18, 6226, 113, 1, 'Say: I seek refuge in the Lord of the Daybreak'),
 (19, 6227, 113, 2, 'From the evil of that which He created;'),
 (20, 6228, 113, 3, 'From the evil of the darkness when it is intense,'),
 (21, 6229, 113, 4, 'And from the evil of malignant witchcraft,'),
 (22, 6230, 113, 5, 'And from the evil of the envier when he envieth.'),
 (23, 6231, 114, 1, 'Say: I seek refuge in the Lord of mankind,'),
 (24, 6232, 114, 2, 'The King of mankind,'),
 (25, 6233, 114, 3, 'The god of mankind,'),
 (26, 6234, 114, 4, 'From the evil of the sneaking whisperer,'),
 (27, 6235, 114, 5, 'Who whispereth in the hearts of mankind,'),
 (28, 6236, 114, 6, 'Of the jinn and of mankind.');

-- Juz and quarter starts that fall inside the suras above (juz 1 and its first quarter begin at 1:1).
CREATE TABLE Juz (id INTEGER PRIMARY KEY, sura INTEGER, ayah INTEGER);
INSERT INTO Juz VALUES (1, 1, 1);
CREATE TABLE parti (juz INTEGER, parti_to_juz INTEGER, public_parti INTEGER, quarter_to_parti INTEGER,
  public_quarter INTEGER, start_surah INTEGER, start_ayah INTEGER);
INSERT INTO parti VALUES (1, 1, 1, 1, 1, 1, 1);

CREATE TABLE bookmark (surah INTEGER, ayah INTEGER, time_stamp INTEGER);
