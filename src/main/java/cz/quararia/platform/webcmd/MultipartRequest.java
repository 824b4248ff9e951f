package cz.quararia.platform.webcmd;

import cz.quararia.platform.commons.lang.UESFileHandler;
import cz.quararia.platform.commons.lang.UESFileSource;
import cz.quararia.platform.commons.lang.UESStreamHandler;
import cz.quararia.platform.commons.lang.UESStringSource;
import cz.quararia.platform.commons.logging.UESLogger;
import cz.quararia.platform.commons.logging.UESLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 
 * MultipartRequest
 * <p>
 * Jednoducha pomocna trida pro obsluhu multipart requestu. <br>
 * Soubory ulozene na disk se odstrani volanim {@link #cleanup()}.
 */
public class MultipartRequest {

	/** prepinac pro zmenu umisteni ukladacho souboru */
	public static final String MULTIPART_FILE_STORAGE = "x-multipart-file-storage";
	/** prepinac pro velikost bufferu do ktereho se ulozi soubor do pameti; vetsi pokud se ulozi na disk */
	public static final String MULTIPART_THRESHOLD_SIZE = "x-multipart-threshold-size";
	
	/**
	 * Parts up to 2 * 1024 * 1024 = 2,097,152 bytes stay in memory, and larger ones are written to
	 * the repository directory.
	 */
	private static final int DEFAULT_MULTIPART_THRESHOLD_SIZE = 2 * 1024 * 1024; // = 2 MB
	private static final String CHARSET_PARAM = "charset=";
	
	/**
	 * Keyed by field name, so when a form repeats a field name only the last part with that name
	 * can be reached.
	 */
	private Map<String, FileItem> itemMap = new HashMap<String, FileItem>();
	/** all parts, also those that a repeated field name hides in the map; {@link #cleanup()} removes their files */
	private List<FileItem> items = new ArrayList<FileItem>();
	private String defaultEncoding;
	
	/**
	 * Test zda req je multipart request
	 * 
	 * @param req request
	 * @return true pokud req je multipart request
	 */
	public static boolean isMultipart(HttpServletRequest req) {
		// A null request counts as not multipart instead of raising an exception.
		if (req != null) {
			return ServletFileUpload.isMultipartContent(req);
		}
		return false;
	}
	
	/**
	 * Vytvori a vrati novy objekt s obsahem multipart requestu a nastavenim kodovani.
	 * <p>
	 * Tato metoda provadi parsovani a zpracovani multipart requestu. Multipart request muze byt ulozen (dle velikosti obalu)
	 * do pameti pokud je mensi, nebo na disk pokud je obsahem velky soubor.
	 * 
	 * @param request http request
	 * @return ziskany objekt pro praci s obsahem requestu
	 */
	public static MultipartRequest parse(HttpServletRequest request) {

		request.setAttribute("x-ignore-size-limit", "true");
		
		DiskFileItemFactory fac = new DiskFileItemFactory();
		
		// nastavim velikost prichoziho tokenu - threshold do ktereho je soubor
		// ulozen do pameti. Pokud je vetsi, je ulozen na disk.
		Object threshold = request.getAttribute(MULTIPART_THRESHOLD_SIZE);
		// Only a positive Integer attribute is honoured. Zero, negative values, or a Long or
		// String fall back to the 2 MB default.
		if (threshold != null && threshold instanceof Integer && ((Integer) threshold).intValue() > 0) {
			fac.setSizeThreshold((Integer) threshold);
		} else {
			fac.setSizeThreshold(DEFAULT_MULTIPART_THRESHOLD_SIZE);
		}
		Object fileHolder = request.getAttribute(MULTIPART_FILE_STORAGE);
		// Without a File attribute, the factory keeps its own default repository, the system temp
		// directory.
		if (fileHolder != null && fileHolder instanceof File) {
			fac.setRepository((File) fileHolder);
		}
		
		// upload handler z commons fileupload
		ServletFileUpload upload = new ServletFileUpload(fac);
		try {
			// Any failure while reading or parsing the body is rethrown unchecked with the
			// original as cause, and no instance is returned.
			List<FileItem> items = upload.parseRequest(request);
			// The request's character encoding becomes the fallback for parts that declare no
			// charset, and it may be null.
			return new MultipartRequest(items, request.getCharacterEncoding());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * private constructor
	 */
	private MultipartRequest(List<FileItem> items, String defaultEncoding) {
		// A null item list gives an empty request, where every lookup returns null.
		if (items != null) {
			this.items = items;
			for (FileItem item : items) {
				itemMap.put(item.getFieldName(), item);
			}
		}
		this.defaultEncoding = defaultEncoding;
	}
	
	/**
	 * Ziska hodnotu parametru ve request obalu.
	 * 
	 * @param name jmeno parametru
	 * @return text parametru nebo {@code null}
	 */
	public String getParameter(String name) {
		FileItem item = itemMap.get(name);
		// Only in-memory form fields yield text. File parts and form fields spilled to disk return
		// null and must be read through getStreamedParameter.
		if (item != null && item.isFormField() && item.isInMemory()) {
			String partEncoding = determineEncoding(item);
			// Null when neither the part nor the request names a charset, so getString() is called
			// without an explicit charset.
			if (partEncoding != null) {
				try {
					return item.getString(partEncoding);
				} catch (UnsupportedEncodingException e) {
					UESLogger log = UESLoggerFactory.getLogger(getClass());
					log.error("Could not decode multipart item '{0}' with encoding '{1}'. Using platform default encoding.", e, item.getFieldName(), partEncoding);
					
					return item.getString();
				}
			}
			
			return item.getString();
		}
		return null;
	}
	
	/**
	 * Ziska konkretni polozku z multipart obalky
	 * 
	 * @param name jmeno polozky
	 * @return {@link UESStreamHandler} (nebo jeho potomka)
	 */
	public UESStreamHandler<?> getStreamedParameter(String name) {
		// Returns null for an unknown name. Handlers backed by a store file stop working once
		// cleanup() has deleted that file.
		FileItem part = itemMap.get(name);
		if (part == null) {
			return null;
		}
		
		/*
		 * Upload jiz ulozil input data bud do baliciho filu nebo v pameti.
		 * 
		 * Maly request je ulozen v pameti a velke data jsou ulozena na disk. Je treba dat pozor na recyklaci baliciho souboru (!)
		 */
		if (part.isFormField()) {
			// vraci se poze jako string data
			if (!part.isInMemory()) {
				// ulozena v souboru
				return new UESStreamHandler<UESFileSource>(new MultipartFileSource(((DiskFileItem) part).getStoreLocation(), part.getName(), part.getContentType()));
			}
			// ulozeno v pameti
			return new UESStreamHandler<UESStringSource>(new UESStringSource(getParameter(name), part.getContentType()));
		} else {
			if (part.isInMemory()) {
				// ulozena v pameti
				return new UESFileHandler(new MultipartFileSource(part.get(), part.getName(), part.getContentType()));
			}
			// ulozeno v souboru
			return new UESFileHandler(new MultipartFileSource(((DiskFileItem) part).getStoreLocation(), part.getName(), part.getContentType()));
		}
	}

	/**
	 * Vrati typ daneho parametru podle jeho jmena.
	 * 
	 * @param name jmeno parametru
	 * @return typ parametru nebo {@code null} pokud nelze najit
	 */
	public String getParameterType(String name) {
		FileItem part = itemMap.get(name);
		if (part == null) {
			return null;
		}
		return part.getContentType();
	}
	
	/**
	 * Vycisti soubory vytvorene s multipart requestem. Metoda by mel byt kdyzkoliv volana zpravidla v ramci a konci WebCommand metody zpracovania.
	 */
	public void cleanup() {	
		for (FileItem item : items) {
			// Only disk-backed items have files. Files that cannot be written are left in place,
			// and the result of delete() is not checked.
			if (!item.isInMemory() && item instanceof DiskFileItem) {
				File file = ((DiskFileItem) item).getStoreLocation();
				if (file.canWrite()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Zjisti kodovani http daneho multipart parametru a to
	 * hlavnim z header hodnoty.
	 * 
	 * @return HTTP kodovani multipart zpravy
	 */
	private String determineEncoding(FileItem item) {
		String contentTypeHeader = item.getContentType();
		// pokud je this specifikovan, pouzije se ten
		if (contentTypeHeader != null && contentTypeHeader.contains(CHARSET_PARAM)) {
			// For "text/plain; charset=UTF-8; format=flowed" this yields "UTF-8". The match is
			// case-sensitive, so "Charset=" is not found and the default applies.
			final String charsetName = contentTypeHeader.substring(contentTypeHeader.indexOf(CHARSET_PARAM) + CHARSET_PARAM.length()).split(";")[0];
			final Charset charset;
			try {
				// A quoted or empty value such as "\"UTF-8\"" or "" throws
				// IllegalCharsetNameException, and an unknown name throws
				// UnsupportedCharsetException. Both are IllegalArgumentException, so the default
				// encoding is used.
				charset = Charset.forName(charsetName.trim());
			} catch (IllegalArgumentException e) {
				// neznamy nebo neplatny nazev kodovani, pouzije se vychozi
				return defaultEncoding;
			}
			// Returns the canonical name, for example "utf8" becomes "UTF-8".
			return charset != null ? charset.name() : defaultEncoding;
		} else {
			return defaultEncoding;
		}
	}
	
	/**
	 * Exactly one of data and file is set, chosen by the constructor. The byte-array variant
	 * reports no file.
	 */
	private class MultipartFileSource extends UESFileSource {

		private byte[] data;
		private File file;
		private String name;
		private String contentType;
		
		private MultipartFileSource(byte[] data, String name, String contentType) {
			// The File built from the client file name is only handed to the base class. Streams
			// for this variant always come from data.
			super(new File(name));
			this.data = data;
			this.name = name;
			this.contentType = contentType;
		}
		
		private MultipartFileSource(File file, String name, String contentType) {
			super(file, name);
			this.file = file;
			this.name = name;
			this.contentType = contentType;
		}
		
		/*
		 * (non-Javadoc)
		 * @see UESStreamSource#getInputStream()
		 */
		@Override
		public InputStream getInputStream() throws IOException {
			if (data != null) {
				return new ByteArrayInputStream(data);
			}
			// Each call opens a new stream that the caller must close.
			return new FileInputStream(file);
		}

		/*
		 * (non-Javadoc)
		 * @see UESStreamSource#getOutputStream()
		 */
		@Override
		public OutputStream getOutputStream() throws IOException {
			// Only disk-backed sources can be written, and opening the stream truncates the store
			// file. In-memory sources return null.
			if (file != null) {
				return new FileOutputStream(file);
			}
			return null;
		}

		/*
		 * Puvodni typ obsahu
		 * (non-Javadoc)
		 * @see UESStreamSource#getContentType()
		 */
		@Override
		public String getContentType() {
			return contentType;
		}
		
		/*
		 * Puvodni jmeno souboru
		 * (non-Javadoc)
		 * @see UESStreamSource#getName()
		 */
		@Override
		public String getName() {
			return name;
		}
		
		/*
		 * Ziska soubor, pokud jsou data ulozena na disku.
		 */
		@Override
		public File getFile() {
			return file;
		}
		
		/*
		 * Ziska velikost dat.
		 */
		@Override
		public long getSize() {
			if (data != null) {
				return data.length;
			}
			// File.length() returns 0 once the store file has been deleted.
			return file.length();
		}
		
	}
}
