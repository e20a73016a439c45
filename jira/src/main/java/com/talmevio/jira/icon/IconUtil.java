/*
 * Maps a MIME type string to one of two icon identifiers: an AUI icon font class name, or a dotted
 * key from a second table. Both tables are static HashMaps, filled once in static initializers
 * when the class loads and only read afterward, by the two lookup methods. Lookups match the whole
 * string exactly, case included, so "text/plain; charset=UTF-8" or "IMAGE/PNG" gets the fallback.
 * Each method has its own fallback and every stored value is non-null, so neither method returns
 * null.
 */
package com.talmevio.jira.icon;

import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected; instances hold no state of their own,
 * since both tables are static and shared by every instance.
 */
@Component
public class IconUtil {
	// @formatter:off
	private static final Map<String, String> mimetypeToIcon = Maps.newHashMap();
	
	static {
		// Several types share one class name, e.g. image/gif, image/png and image/jpeg all give
		// aui-iconfont-image, so this icon shows the file family rather than the exact format.
		mimetypeToIcon.put( "application/pdf", "aui-iconfont-file-pdf" );
		mimetypeToIcon.put( "image/gif", "aui-iconfont-image" );
		mimetypeToIcon.put( "image/png", "aui-iconfont-image" );
		mimetypeToIcon.put( "image/jpeg", "aui-iconfont-image" );
		mimetypeToIcon.put( "text/xml", "aui-iconfont-file-code" );
		mimetypeToIcon.put( "text/html", "aui-iconfont-file-code" );
		mimetypeToIcon.put( "text/plain", "aui-iconfont-file-txt" );
		mimetypeToIcon.put( "application/zip", "aui-iconfont-file-zip" );
		mimetypeToIcon.put( "application/x-gzip-compressed", "aui-iconfont-file-zip" );
		mimetypeToIcon.put( "application/msword", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/msword-template", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/vnd.ms-word.document.macroEnabled.12", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/vnd.ms-word.template.macroEnabled.12", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "aui-iconfont-file-doc" );
		mimetypeToIcon.put( "application/vnd.ms-excel", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.ms-excel.addin.macroEnabled.12", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.ms-excel.sheet.binary.macroEnabled.12", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.ms-excel.sheet.macroEnabled.12", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.ms-excel.template.macroEnabled.12", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.spreadsheetml.template", "aui-iconfont-file-xls" );
		mimetypeToIcon.put( "application/vnd.ms-powerpoint", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.ms-powerpoint.template.macroEnabled.12", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.presentationml.template", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.ms-powerpoint.addin.macroEnabled.12", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.ms-powerpoint.slideshow.macroEnabled.12", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.presentationml.slideshow", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.ms-powerpoint.presentation.macroEnabled.12", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "application/vnd.openxmlformats-officedocument.presentationml.presentation", "aui-iconfont-file-ppt" );
		mimetypeToIcon.put( "text/x-java", "aui-iconfont-file-code" );
		mimetypeToIcon.put( "text/x-java-source", "aui-iconfont-file-code" );
		// The Java archive gets the zip icon, while the two Java source types above get the code
		// icon.
		mimetypeToIcon.put( "application/x-java-archive", "aui-iconfont-file-zip" );
	}

	/**
	 * Second, independent table whose key set differs from the first, so a type found here may
	 * still get the default from mimetypeToIcon, and the reverse.
	 */
	private static final Map<String, String> mimetypeToIconAlt = Maps.newHashMap();
	static {
		// Unlike the first table, image types get distinct values here, e.g. image/gif gives
		// icons.gif.file and image/png gives icons.png.file.
		mimetypeToIconAlt.put( "application/pdf", "icons.pdf.file" );
		mimetypeToIconAlt.put( "image/gif", "icons.gif.file" );
		mimetypeToIconAlt.put( "image/png", "icons.png.file" );
		mimetypeToIconAlt.put( "image/jpeg", "icons.jpeg.file" );
		mimetypeToIconAlt.put( "text/xml", "icons.xml.file" );
		mimetypeToIconAlt.put( "text/html", "icons.html.file" );
		mimetypeToIconAlt.put( "text/plain", "icons.text.file" );
		mimetypeToIconAlt.put( "application/zip", "icons.zip.archive" );
		mimetypeToIconAlt.put( "application/x-gzip-compressed", "icons.gzip.archive" );
		mimetypeToIconAlt.put( "application/msword", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/msword-template", "icons.microsoft.word" );
		// This key has no entry in the first table, so
		// mimetypeToIcon("application/vnd.openxmlformats") returns aui-iconfont-devtools-file
		// while mimetypeToIconAlt returns icons.microsoft.word.
		mimetypeToIconAlt.put( "application/vnd.openxmlformats", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-word.document.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-word.template.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel.addin.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel.sheet.binary.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel.sheet.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-excel.template.macroEnabled.12", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.spreadsheetml.template", "icons.microsoft.word" );
		mimetypeToIconAlt.put( "application/vnd.ms-powerpoint", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.ms-powerpoint.template.macroEnabled.12", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.presentationml.template", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.ms-powerpoint.addin.macroEnabled.12", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.ms-powerpoint.slideshow.macroEnabled.12", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.presentationml.slideshow", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.ms-powerpoint.presentation.macroEnabled.12", "icons.microsoft.powerpoint" );
		mimetypeToIconAlt.put( "application/vnd.openxmlformats-officedocument.presentationml.presentation", "icons.microsoft.powerpoint" );
		// Both Java source spellings map to one key; the archive type below gets its own key.
		mimetypeToIconAlt.put( "text/x-java", "icons.java.source.file" );
		mimetypeToIconAlt.put( "text/x-java-source", "icons.java.source.file" );
		mimetypeToIconAlt.put( "application/x-java-archive", "icons.java.archive.file" );
	}
	
	// @formatter:on

	public final String mimetypeToIcon(String mimetype) {
		// Exact key lookup; any type not put above, or null, yields aui-iconfont-devtools-file,
		// e.g. "image/webp" gives the default while "image/png" gives aui-iconfont-image. Being
		// final, this method cannot be overridden by a subclass.
		return mimetypeToIcon.getOrDefault(mimetype, "aui-iconfont-devtools-file");
	}

	public final String mimetypeToIconAlt(String mimetype) {
		// Same lookup against the second table with fallback icons.file, e.g. "application/zip"
		// gives icons.zip.archive and "application/x-rar" gives icons.file.
		return mimetypeToIconAlt.getOrDefault(mimetype, "icons.file");
	}
}
