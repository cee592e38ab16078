<?xml version="1.0"?>
<!-- Turns the XML of a page into HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

<xsl:output method="html" encoding="ISO-8859-1"/>

<xsl:template match="/page">
  <html>
    <head>
      <title><xsl:value-of select="(//title)[1]"/></title>
      <link rel="stylesheet" type="text/css" href="scanner.css"/>
    </head>
    <body>
      <xsl:apply-templates/>
    </body>
  </html>
</xsl:template>

<xsl:template match="header">
  <xsl:if test="not(@status = 'disabled')">
    <div class="header">
      <img src="logo-refscan186x30.gif" alt="Reference Scanner" width="186" height="30"/>
      <a href="start.page">Start</a> | <a href="heapprofile.page">Heap Profile</a> |
      <a href="heapdiff.page">Heap Diff</a> | <a href="about.page">About</a> |
      <a href="shutdown.page">Shutdown</a>
    </div>
  </xsl:if>
</xsl:template>

<xsl:template match="title">
  <h1><xsl:apply-templates/></h1>
</xsl:template>

<xsl:template match="menubar-item">
  <a class="menubar" href="{@href}" title="{@title}">[<xsl:value-of select="@text"/>]</a>
  <xsl:text> </xsl:text>
</xsl:template>

<xsl:template match="navibar-item">
  <a class="navibar" href="{@href}"><xsl:value-of select="@text"/></a>
</xsl:template>

<xsl:template match="navibar-tab">
  <xsl:text> | </xsl:text>
</xsl:template>

<xsl:template match="logon">
  <form action="heapprofile.page" method="get">
    <table>
      <tr><td>User</td><td><input type="text" name="user" value="{@user}"/></td></tr>
      <tr><td>Password</td><td><input type="password" name="pass" value="{@pass}"/></td></tr>
      <tr><td/><td><input type="checkbox" name="clean" value="true"/> start a new snapshot series</td></tr>
      <tr><td/><td><input type="checkbox" name="memtest" value="true"/> run the self test data</td></tr>
      <tr><td/><td><input type="submit" value="Logon"/></td></tr>
    </table>
  </form>
</xsl:template>

<xsl:template match="reset-logon">
  <form action="helpOnLogon.page" method="get">
    User <input type="text" name="user"/>, password
    <input type="password" name="pass"/>
    <input type="submit" value="Restore the default logon"/>
  </form>
</xsl:template>

<xsl:template match="status">
  <p class="status"><xsl:apply-templates/></p>
</xsl:template>

<xsl:template match="snapshot | snapshot-with-bargraph | snapshot-diff | snapshot-diff-with-bargraph">
  <p><b><xsl:value-of select="@name"/></b> taken at <xsl:value-of select="@time"/></p>
  <form action="{@filter}" method="get">
    Filter <input type="text" name="filter"/> <input type="submit" value="Apply"/>
  </form>
  <xsl:if test="@empty = 'true'"><p>No class matches the filter.</p></xsl:if>
  <table class="snapshot"><xsl:apply-templates select="entry"/></table>
</xsl:template>

<xsl:template match="entry">
  <tr class="{@style}">
    <td class="count"><xsl:value-of select="@value"/></td>
    <xsl:if test="../self::snapshot-diff-with-bargraph">
      <td class="minus"><xsl:if test="@minusbar"><span class="minusbar" style="width:{3 * @minusbar}px"/></xsl:if></td>
      <td><xsl:if test="@plusbar"><span class="plusbar" style="width:{3 * @plusbar}px"/></xsl:if></td>
    </xsl:if>
    <xsl:if test="../self::snapshot-with-bargraph">
      <td><xsl:if test="@bar"><span class="bar" style="width:{3 * @bar}px"/></xsl:if></td>
    </xsl:if>
    <td>
      <xsl:choose>
        <xsl:when test="@link"><a href="{@link}"><xsl:value-of select="@class"/></a></xsl:when>
        <xsl:otherwise><xsl:value-of select="@class"/></xsl:otherwise>
      </xsl:choose>
    </td>
  </tr>
</xsl:template>

<xsl:template match="group-by-ref">
  <h2>Instances of <xsl:value-of select="@class"/> by reference</h2>
  <xsl:if test="@empty = 'true'"><p>No instance found.</p></xsl:if>
  <pre class="report"><xsl:apply-templates/></pre>
</xsl:template>

<xsl:template match="scanned-references">
  <xsl:if test="@empty = 'true'"><p>No strong reference holds the instance.</p></xsl:if>
  <pre class="report"><xsl:apply-templates/></pre>
</xsl:template>

<xsl:template match="anchor">
  <a name="{@name}"/>
</xsl:template>

<xsl:template match="add-info">
  <span class="add-info"> (<xsl:apply-templates/>)</span>
</xsl:template>

<xsl:template match="diff-color">
  <span class="diff"><xsl:apply-templates/></span>
</xsl:template>

<xsl:template match="space">
  <xsl:text>&#160;</xsl:text>
</xsl:template>

<!-- a part that the page kept -->
<xsl:template match="replace">
  <xsl:apply-templates/>
</xsl:template>

<!-- HTML passes through -->
<xsl:template match="*">
  <xsl:element name="{local-name()}">
    <xsl:copy-of select="@*"/>
    <xsl:apply-templates/>
  </xsl:element>
</xsl:template>

</xsl:stylesheet>
