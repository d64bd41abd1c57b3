/*
 * Builds HTML for completion-proposal info pop-ups by appending or inserting tags into a
 * caller-owned StringBuilder. A page is assembled by inserting a prolog, appending content with
 * the list, header, paragraph and code helpers, and closing with addPageEpilog. The prolog holds
 * the html tag, an optional head with a stylesheet, and a body tag carrying text and background
 * colours. A static initializer queues a read of the system info colours on the display thread,
 * and the hard-coded defaults are used until that read runs. The helpers append their arguments
 * verbatim, so plain text should pass through convertToHTMLContent first.
 */
package oracle.eclipse.tools.webservices.ui.completion;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * This class has the responsibility for formatting content in HTML for completionproposals
 */
public class ProposalInfoFormatter
{
  /**
   * Fallback colours, black text on a light yellow background, used until the static initializer's
   * queued task replaces them with the platform's info colours.
   */
  private static RGB BG_COLOR_RGB= new RGB(255, 255, 225);
  private static RGB FG_COLOR_RGB= new RGB(0, 0, 0);
  static
  {
    Display display= Display.getDefault();
    if (display != null && !display.isDisposed())
    {
      try
      {
        // asyncExec only queues the task, so the fields keep their defaults until the display
        // thread runs it; any prolog built before then uses the fallback colours.
        display.asyncExec(new Runnable()
        {
          public void run()
          {
            BG_COLOR_RGB= display.getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB();
            FG_COLOR_RGB= display.getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB();
          }
        });
      }
      catch(SWTError err)
      {
        // A disposed display is tolerated and leaves the defaults in place; any other SWT error
        // propagates out of class initialization.
        if (err.code != SWT.ERROR_DEVICE_DISPOSED)
          throw err;
      }
    }
  }

  /**
   * Private constructor, because the class offers only static helpers.
   */
  private ProposalInfoFormatter()
  {       
  }

    /**
     * Replaces every occurrence of c with s and returns text itself when c is absent, e.g.
     * replace("a<b<", '<', "&lt;") gives "a&lt;b&lt;".
     */
    private static String replace(String text, char c, String s)
  {
    int previous= 0;
    int current= text.indexOf(c, previous);

    if (current == -1)
      return text;

    StringBuilder builder= new StringBuilder();
    while (current > -1)
    {
      builder.append(text.substring(previous, current));
      builder.append(s);
      // Skips past the replaced character so the scan resumes right after it.
      previous= current + 1;

      current= text.indexOf(c, previous);
    }
    // Appends the tail after the last occurrence; the tail is empty when c is the final character.
    builder.append(text.substring(previous));

    return builder.toString();
  }

  public static String convertToHTMLContent(String content)
  {
    // '&' must be escaped first, otherwise the entities added below would be escaped again ("<"
    // would end up as "&amp;lt;").
    content= replace(content, '&', "&amp;"); // replace &   //$NON-NLS-1$   //$NON-NLS-2$
    // For example 'a<b & "c"' ends up as 'a&lt;b &amp; &quot;c&quot;'.
    content= replace(content, '"', "&quot;"); // replace "   //$NON-NLS-1$  //$NON-NLS-2$
    content= replace(content, '<', "&lt;");  // replace <   //$NON-NLS-1$  //$NON-NLS-2$
    return replace(content, '>', "&gt;");    // replace >   //$NON-NLS-1$ //$NON-NLS-2$
  }
    

  /**
   * @param rd
   * @return String Read from the reader
   */
  public static String read(Reader rd)
  {
    StringBuilder builder= new StringBuilder();
    char[] readbuilder= new char[2048];
    try
    {
      // Reads in chunks of up to 2048 characters until read returns -1 at end of stream.
      int n= rd.read(readbuilder);
      while (n > 0)
      {
        builder.append(readbuilder, 0, n);
        n= rd.read(readbuilder);
      }
      return builder.toString();
    }
    catch(IOException e)
    {
      // Returns null on an I/O error, so addParagraph with a Reader then appends nothing.
      return null;
    }
  }

  public static void insertPageProlog(StringBuilder builder, int position, RGB fgRGB, RGB bgRGB, String styleSheet)
  {
    // Null colours fall back to the static defaults, which may still be the hard-coded ones.
    if (fgRGB == null)
      fgRGB= FG_COLOR_RGB;
    if (bgRGB == null)
      bgRGB= BG_COLOR_RGB;
    StringBuilder pageProlog= new StringBuilder(300);
    pageProlog.append("<html>"); //$NON-NLS-1$
    appendStyleSheetURL(pageProlog, styleSheet);
    appendColors(pageProlog, fgRGB, bgRGB);
    // The prolog goes in at position, which must lie within 0..builder.length(), so a page can be
    // wrapped after its body text was written.
    builder.insert(position, pageProlog.toString());
  }

  private static void appendColors(StringBuilder pageProlog, RGB fgRGB, RGB bgRGB)
  {
    pageProlog.append("<body text=\"");
    appendColor(pageProlog, fgRGB);
    pageProlog.append("\" bgcolor=\""); //$NON-NLS-1$
    appendColor(pageProlog, bgRGB);
    pageProlog.append("\">"); //$NON-NLS-1$
  }

  private static void appendColor(StringBuilder builder, RGB rgb)
  {
    builder.append('#');
    appendAsHexString(builder, rgb.red);
    appendAsHexString(builder, rgb.green);
    appendAsHexString(builder, rgb.blue);
  }

  private static void appendAsHexString(StringBuilder builder, int intValue)
  {
    // Each channel is 0..255, so toHexString yields one or two digits and a single digit is
    // zero-padded; for example RGB(255,255,225) gives "#ffffe1" and a channel of 5 gives "05".
    String hexValue= Integer.toHexString(intValue);
    if (hexValue.length() == 1)
    {
      builder.append('0');
    }
    builder.append(hexValue);
  }

  public static void insertStyles(StringBuilder builder, String[] styles)
  {
    // A null or empty style array leaves the builder unchanged.
    if (styles == null || styles.length == 0)
      return;
    StringBuilder styleBuf= new StringBuilder(10 * styles.length);
    for (int i= 0; i < styles.length; i++)
    {
      styleBuf.append(" style=\"");//$NON-NLS-1$
      styleBuf.append(styles[i]);
      styleBuf.append('"');
    }
    // Styles go right after "<body". With "<body text=...", index+5 is the space, so styleBuf,
    // which starts with its own space, lands before it and gives '<body style="x" text=...'.
    int index= builder.indexOf("<body ");//$NON-NLS-1$
    if (index != -1)
    {
      builder.insert(index + 5, styleBuf);
    }
    else
    {
      // A bare "<body>" gets a space inserted first and the styles after it; if neither form is
      // present nothing is inserted.
      index= builder.indexOf("<body>");//$NON-NLS-1$
      if (index != -1)
      {
        builder.insert(index + 5, ' ');
        builder.insert(index + 6, styleBuf);
      }
      // else do nothing
    }
  }

  /**
   * This overload embeds the stylesheet text inline in a style element, while the URL overload
   * below links to an external sheet.
   */
  private static void appendStyleSheetURL(StringBuilder builder, String styleSheet)
  {
    if (styleSheet == null)
      return;
    builder.append("<head>"); //$NON-NLS-1$
    builder.append("<style CHARSET=\"ISO-8859-1\" TYPE=\"text/css\">"); //$NON-NLS-1$
    builder.append(styleSheet);
    builder.append("</style>"); //$NON-NLS-1$
    builder.append("</head>"); //$NON-NLS-1$
  }

  private static void appendStyleSheetURL(StringBuilder builder, URL styleSheetURL)
  {
    if (styleSheetURL == null)
      return;
    builder.append("<head>"); //$NON-NLS-1$
    builder.append("<LINK REL=\"stylesheet\" HREF= \"");//$NON-NLS-1$
    builder.append(styleSheetURL);
    builder.append("\" CHARSET=\"ISO-8859-1\" TYPE=\"text/css\">");//$NON-NLS-1$
    builder.append("</head>"); //$NON-NLS-1$
  }

  public static void insertPageProlog(StringBuilder builder, int position)
  {
    // Like the full prolog, but it writes no head element and always uses the static colours.
    StringBuilder pageProlog= new StringBuilder(60);
    pageProlog.append("<html>"); //$NON-NLS-1$
    appendColors(pageProlog, FG_COLOR_RGB, BG_COLOR_RGB);
    builder.insert(position, pageProlog.toString());
  }

  public static void insertPageProlog(StringBuilder builder, int position, URL styleSheetURL)
  {
    StringBuilder pageProlog= new StringBuilder(300);
    pageProlog.append("<html>"); //$NON-NLS-1$
    appendStyleSheetURL(pageProlog, styleSheetURL);
    appendColors(pageProlog, FG_COLOR_RGB, BG_COLOR_RGB);
    builder.insert(position, pageProlog.toString());
  }

  public static void insertPageProlog(StringBuilder builder, int position, String styleSheet)
  {
    insertPageProlog(builder, position, null, null, styleSheet);
  }


  public static void addPageProlog(StringBuilder builder)
  {
    // Appends the prolog at the end of the builder instead of inserting it at an earlier position.
    insertPageProlog(builder, builder.length());
  }


  public static void addPageEpilog(StringBuilder builder)
  {
    builder.append("</body></html>"); //$NON-NLS-1$
  }

  public static void startBulletList(StringBuilder builder)
  {
    builder.append("<ul>"); //$NON-NLS-1$
  }

  public static void endBulletList(StringBuilder builder)
  {
    builder.append("</ul>"); //$NON-NLS-1$
  }

  public static void addBullet(StringBuilder builder, String bullet)
  {
    if (bullet != null)
    {
      builder.append("<li>"); //$NON-NLS-1$
      builder.append(bullet);
      builder.append("</li>"); //$NON-NLS-1$
    }
  }

  public static void startDefinitionList(StringBuilder builder)
  {
    builder.append("<dl>"); //$NON-NLS-1$
  }

  public static void endDefinitionList(StringBuilder builder)
  {
    builder.append("</dl>"); //$NON-NLS-1$
  }

  public static void addDefinition(StringBuilder builder, String term, String definition)
  {
    // Term and definition must both be non-empty; otherwise the whole pair is dropped.
    if (term != null && definition != null && term.length() > 0 && definition.length() > 0)
    {
      builder.append("<dt>"); //$NON-NLS-1$
      builder.append(term);
      builder.append("</dt>"); //$NON-NLS-1$
      builder.append("<dd>"); //$NON-NLS-1$
      builder.append(definition);
      builder.append("</dd>"); //$NON-NLS-1$
    }
  }

  public static void addCode(StringBuilder builder, String code)
  {
    if (code != null && code.length() > 0)
    {
      builder.append("<code>"); //$NON-NLS-1$
      builder.append(code);
      builder.append("</code>"); //$NON-NLS-1$
    }
  }

  public static void addLineBreak(StringBuilder builder)
  {
    builder.append("<br>"); //$NON-NLS-1$
  }

  public static void addLargeHeader(StringBuilder builder, String header)
  {
    if (header != null)
    {
      builder.append("<h1>"); //$NON-NLS-1$
      builder.append(header);
      builder.append("</h1>"); //$NON-NLS-1$
    }
  }

  public static void addMediumHeader(StringBuilder builder, String header)
  {
    if (header != null)
    {
      builder.append("<h3>"); //$NON-NLS-1$
      builder.append(header);
      builder.append("</h3>"); //$NON-NLS-1$
    }
  }

  public static void addSmallHeader(StringBuilder builder, String header)
  {
    if (header != null)
    {
      builder.append("<h5>"); //$NON-NLS-1$
      builder.append(header);
      builder.append("</h5>"); //$NON-NLS-1$
    }
  }

  public static void addParagraph(StringBuilder builder, String paragraph)
  {
    if (paragraph != null)
    {
      builder.append("<p>"); //$NON-NLS-1$
      builder.append(paragraph);
    }
  }

  public static void addParagraph(StringBuilder buf, Reader paragraphReader)
  {
    // A reader that fails makes read return null, and the String overload then appends nothing.
    if (paragraphReader != null)
      addParagraph(buf, read(paragraphReader));
  }

  public static String convertTopLevelFont(String styles, FontData fontData)
  {
    boolean bold= (fontData.getStyle() & SWT.BOLD) != 0;
    boolean italic= (fontData.getStyle() & SWT.ITALIC) != 0;
    // The height is taken as points, and on the "carbon" platform the unit is written as px
    // instead; height 11 gives "11px" there and "11pt" elsewhere.
    String size= Integer.toString(fontData.getHeight()) + (SWT.getPlatform().equals("carbon") ? "px" : "pt");
    String family= "'" + fontData.getName() + "',sans-serif";
      
    // Each replaceFirst rewrites one property inside the first html {...} rule. Because . does not
    // cross line breaks, the rule and the property must sit on one line, and a property with no
    // match is left unchanged. The size is replaced only where the existing value is digits
    // followed by "pt".
    styles= styles.replaceFirst("(html\\s*\\{.*(?:\\s|;)font-size:\\s*)\\d+pt(\\;?.*\\})", "$1" + size + "$2");
    styles= styles.replaceFirst("(html\\s*\\{.*(?:\\s|;)font-weight:\\s*)\\w+(\\;?.*\\})", "$1" + (bold ? "bold" : "normal") + "$2");
    styles= styles.replaceFirst("(html\\s*\\{.*(?:\\s|;)font-style:\\s*)\\w+(\\;?.*\\})", "$1" + (italic ? "italic" : "normal") + "$2");
    // The family value is replaced up to the next semicolon; for example "font-family: Arial;"
    // with font name Sans becomes "font-family: 'Sans',sans-serif;".
    styles= styles.replaceFirst("(html\\s*\\{.*(?:\\s|;)font-family:\\s*).+?(;.*\\})", "$1" + family + "$2");
    return styles;
  }
}
