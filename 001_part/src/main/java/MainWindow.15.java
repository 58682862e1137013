import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainWindow extends JFrame
{

	Files files;

    ScalingUI scaling;

    //	This stores the units in which we're using Ellipsis GUI.
    EllipsisUnitScaler elus = new NoScaling();


    class BackgroundImagePanel extends JPanel
    {

		class ThermalRegionContainer
		{
			private LinkedList thermalRegions = new LinkedList();

			void parseAndRemoveTriangles()
			{

				String prefix = "Temp_trgl";

				//	The result of this check is not used.

				if ( files.checkThatParameterIsDefined( prefix ) ||
					files.checkThatParameterIsDefined( prefix + "_hw" ) ||
					files.checkThatParameterIsDefined( prefix + "_mag" ) ||
					files.checkThatParameterIsDefined( prefix + "_ovl" ) ||
					files.checkThatParameterIsDefined( prefix + "_x1" ) ||
					files.checkThatParameterIsDefined( prefix + "_x2" ) ||
					files.checkThatParameterIsDefined( prefix + "_x3" ) ||
					files.checkThatParameterIsDefined( prefix + "_z1" ) ||
					files.checkThatParameterIsDefined( prefix + "_z2" ) ||
					!files.checkThatParameterIsDefined( prefix + "_z3" ) );

				// Capture this setting's lines before parsing, because the parse calls below
				// remove them and the error handlers still need to flag them.
				String thisListOfTriangles = files.getAllLinesForSettingsWithThisPrefix( prefix );

				try
				{
					int numberOfTriangles = files.parseInteger( prefix );
					parseAndRemoveThisManyTriangles( prefix, numberOfTriangles );
				}
				catch ( ParameterNotFoundException e )
				{
					//	Flag all the lines of this setting as errors.
					files.linesWithErrors += thisListOfTriangles;
				}
				catch ( ParameterSyntaxErrorException e )
				{
					//	Replace the last error line with all the lines of this setting.
					files.linesWithErrors = files.removeLastLineFromString( files.linesWithErrors );
					// On this path the removed line is the one appended just before the rethrow
					// while the shapes are built, so it never stays in the error list.
					files.linesWithErrors += thisListOfTriangles;
				}
				catch ( ParameterIncompatibilityException e )
				{
					//	Flag all the lines of this setting as errors.
					files.linesWithErrors += thisListOfTriangles;
				}
			}

			/**
			 * Reads every Temp_trgl list, then builds one ThermalTriangle from the i-th item of
			 * each list for each i.
			 */
			void parseAndRemoveThisManyTriangles( String prefix, int numberOfTriangles ) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException
			{
				String x1,x2,x3,z1,z2,z3,hw,ovl,mag, filled;

				// Every list is removed before any triangle is built, so the lists are consumed
				// even when the count is zero or negative and the loop adds nothing.
				hw = files.parseAndRemoveList( prefix + "_hw" );

				mag = files.parseAndRemoveList( prefix + "_mag" );

				ovl = files.parseAndRemoveList( prefix + "_ovl" );

				x1 = files.parseAndRemoveList( prefix + "_x1" );

				x2 = files.parseAndRemoveList( prefix + "_x2" );

				z1 = files.parseAndRemoveList( prefix + "_z1" );

				z2 = files.parseAndRemoveList( prefix + "_z2" );

				x3 = files.parseAndRemoveList( prefix + "_x3" );

				z3 = files.parseAndRemoveList( prefix + "_z3" );

				//	The Ellipsis GUI parameter Temp_trgl_filled is optional;
				//	without it every triangle is filled.

				try
				{
					// The filled list goes through the Ellipsis GUI parser because the writers put
					// it behind a comment marker.
					filled = files.parseAndRemoveEllipsisGUIList( prefix + "_filled" );
				}
				catch( ParameterNotFoundException e )
				{
					// The default list is sized to the triangle count so that every index from 1
					// to numberOfTriangles finds an item.
					filled = files.makeListOfStrings( "filled", numberOfTriangles );
				}

				// List items are numbered from 1, so i runs from 1 up to and including the count.
				for ( int i = 1; i <= numberOfTriangles; i++ )
				{
					Triangle t;
					try
					{
						// All lengths are scaled with the length unit and the magnitude with the
						// temperature unit. The constructor takes the points as x1, z1, x2, z2,
						// x3, z3, which is not the order the lists were read in.
						t = new ThermalTriangle(
							scaling.fromFile( Statics.nthReal( x1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( x2, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z2, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( x3, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z3, i ), elus.sLength() ),
							Statics.filledOrUnfilled2Boolean( Statics.nthItem( filled, i ) ),
							scaling.fromFile( Statics.nthReal( hw, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( mag, i ), elus.sTemperature() ),
							Statics.string2Char( Statics.nthItem( ovl, i ) ) );
					}
					catch ( ParameterSyntaxErrorException e )
					{
						//	This should never trigger.
						files.linesWithErrors += "Temporary line which should never be seen\n";
						// The temporary line is added only so that the
						// ParameterSyntaxErrorException handler in the caller has a last line to
						// strip before it appends this setting's lines.
						throw e;
					}
					// Rectangles, triangles and circles share one list, and the writers filter it
					// by type.
					thermalRegions.add( t );
				}
			}

			void parseAndRemoveCircles()
			{

				String prefix = "Temp_circ";

				//	Make sure a circle parameter is present in the file.

				if ( files.checkThatParameterIsDefined( prefix ) ||
					files.checkThatParameterIsDefined( prefix + "_hw" ) ||
					files.checkThatParameterIsDefined( prefix + "_mag" ) ||
					files.checkThatParameterIsDefined( prefix + "_ovl" ) ||
					files.checkThatParameterIsDefined( prefix + "_x1" ) ||
					files.checkThatParameterIsDefined( prefix + "_z1" ) ||
					files.checkThatParameterIsDefined( prefix + "_rad" ) )
				{

					// This point is reached only when some Temp_circ setting is defined. A file
					// with none adds no circles and flags no errors.
					String thisListOfCircles = files.getAllLinesForSettingsWithThisPrefix( prefix );

					try
					{
						int numberOfCircles = files.parseInteger( prefix );
						parseAndRemoveThisManyCircles( prefix, numberOfCircles );
					}
					catch ( ParameterNotFoundException e )
					{
						//	Flag all the lines of this setting as errors.
						files.linesWithErrors += thisListOfCircles;
					}
					catch ( ParameterSyntaxErrorException e )
					{
						//	Replace the last error line with all the lines of this setting.
						files.linesWithErrors = files.removeLastLineFromString( files.linesWithErrors );
						files.linesWithErrors += thisListOfCircles;
					}
					catch ( ParameterIncompatibilityException e )
					{
						//	Flag all the lines of this setting as errors.
						files.linesWithErrors += thisListOfCircles;
					}
				}
			}

			/**
			 * Circle counterpart of parseAndRemoveThisManyTriangles: reads the six lists plus the
			 * optional filled list, then builds one ThermalCircle per index.
			 */
			void parseAndRemoveThisManyCircles( String prefix, int numberOfCircles ) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException
			{
				String hw;
				String mag;
				String ovl;
				String x1;
				String z1;
				String rad;
				String filled;

				hw = files.parseAndRemoveList( prefix + "_hw" );

				mag = files.parseAndRemoveList( prefix + "_mag" );

				ovl = files.parseAndRemoveList( prefix + "_ovl" );

				x1 = files.parseAndRemoveList( prefix + "_x1" );

				z1 = files.parseAndRemoveList( prefix + "_z1" );

				rad = files.parseAndRemoveList( prefix + "_rad" );

				try
				{
					filled = files.parseAndRemoveEllipsisGUIList( prefix + "_filled" );
				}
				catch( ParameterNotFoundException e )
				{
					filled = files.makeListOfStrings( "filled", numberOfCircles );
				}

				for ( int i = 1; i <= numberOfCircles; i++ )
				{
					Circle c;
					try {
						c = new ThermalCircle(
							scaling.fromFile( Statics.nthReal( x1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( rad, i ), elus.sLength() ),
							Statics.filledOrUnfilled2Boolean( Statics.nthItem( filled, i ) ),
							scaling.fromFile( Statics.nthReal( hw, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( mag, i ), elus.sTemperature() ),
							Statics.string2Char( Statics.nthItem( ovl, i ) ) );
					} catch ( ParameterSyntaxErrorException e )
					{
						//	This should never trigger.
						files.linesWithErrors += "Temporary line which should never be seen\n";
						throw e;
					}
					thermalRegions.add( c );
				}
			}

			/**
			 * Sections are written in a fixed order: rectangles, then triangles, then circles.
			 */
			String getFileSettings()
			{
				String returnMe = "# THERMAL REGIONS\n\n";

				returnMe += getRectangleFileSettings();
				returnMe += getTriangleFileSettings();
				returnMe += getCircleFileSettings();

				return returnMe;
			}

			private String getRectangleFileSettings()
			{
				String returnMe = "\n# Thermal Rectangles\n\n";

				// With no rectangles only the section header is written. There is no count line
				// and there are no lists.
				if ( numberOfRectangles() != 0 )
				{
					returnMe += "Temp_rect=" + numberOfRectangles() + "\n\n";
					String hw = "";
					String mag = "";
					String ovl = "";
					String x1 = "";
					String z1 = "";
					String x2 = "";
					String z2 = "";
					String filled = "";

					// Walking the list in order keeps the i-th item of every list on the same
					// rectangle, which is what the readers' nthItem lookups need.
					for ( Iterator iter = thermalRegions.iterator(); iter.hasNext(); ) {

						Region thermalRegion = ( Region )iter.next();

						if ( thermalRegion instanceof ThermalRectangle )
						{
							ThermalRectangle r = ( ThermalRectangle )thermalRegion;
							// Every value gets a trailing comma, so for two rectangles the list
							// reads "a,b," before it is chopped.
							hw += scaling.toFile( r.halfWidth, elus.sLength() ) + ",";
							mag += scaling.toFile( r.temperature, elus.sTemperature() ) + ",";
							ovl += r.overlaps + ",";
							x1 += scaling.toFile( r.x1, elus.sLength() ) + ",";
							x2 += scaling.toFile( r.x2, elus.sLength() ) + ",";
							z1 += scaling.toFile( r.z1, elus.sLength() ) + ",";
							z2 += scaling.toFile( r.z2, elus.sLength() ) + ",";
							filled += Statics.boolean2filledOrUnfilled( r.filled ) + ",";
						}
					}
					returnMe += "Temp_rect_hw=" + Useful.chopAnyTrailingComma( hw ) + "\n";
					returnMe += "Temp_rect_mag=" + Useful.chopAnyTrailingComma( mag ) + "\n";
					returnMe += "Temp_rect_ovl=" + Useful.chopAnyTrailingComma( ovl ) + "\n";
					returnMe += "Temp_rect_x1=" + Useful.chopAnyTrailingComma( x1 ) + "\n";
					returnMe += "Temp_rect_x2=" + Useful.chopAnyTrailingComma( x2 ) + "\n";
					returnMe += "Temp_rect_z1=" + Useful.chopAnyTrailingComma( z1 ) + "\n";
					returnMe += "Temp_rect_z2=" + Useful.chopAnyTrailingComma( z2 ) + "\n";
					//	The Ellipsis GUI parameter is written behind a comment marker.
					returnMe += "# Ellipsis GUI parameter:" +
						"Temp_rect_filled=" + Useful.chopAnyTrailingComma( filled ) + "\n\n";
				}

				return returnMe;
			}

			private String getCircleFileSettings()
			{
				String returnMe = "\n# Thermal Circles\n\n";
				if ( numberOfCircles() != 0 )
				{
					returnMe += "Temp_circ=" + numberOfCircles() + "\n\n";
					String hw = "";
					String mag = "";
					String ovl = "";
					String x1 = "";
					String z1 = "";
					String rad = "";
					String filled = "";

					// Only circles are collected here. The other shapes in the shared list are
					// skipped.
					for ( Iterator iter = thermalRegions.iterator(); iter.hasNext(); ) {

						Region thermalRegion = ( Region )iter.next();

						if ( thermalRegion instanceof ThermalCircle )
						{
							ThermalCircle r = ( ThermalCircle )thermalRegion;
							hw += scaling.toFile( r.halfWidth, elus.sLength() ) + ",";
							mag += scaling.toFile( r.temperature, elus.sTemperature() ) + ",";
							ovl += r.overlaps + ",";
							x1 += scaling.toFile( r.x, elus.sLength() ) + ",";
							z1 += scaling.toFile( r.z, elus.sLength() ) + ",";
							rad += scaling.toFile( r.radius, elus.sLength() ) + ",";
							filled += Statics.boolean2filledOrUnfilled( r.filled ) + ",";
						}
					}
					returnMe += "Temp_circ_hw=" + Useful.chopAnyTrailingComma( hw ) + "\n";
					returnMe += "Temp_circ_mag=" + Useful.chopAnyTrailingComma( mag ) + "\n";
					returnMe += "Temp_circ_ovl=" + Useful.chopAnyTrailingComma( ovl ) + "\n";
					returnMe += "Temp_circ_x1=" + Useful.chopAnyTrailingComma( x1 ) + "\n";
					returnMe += "Temp_circ_z1=" + Useful.chopAnyTrailingComma( z1 ) + "\n";
					returnMe += "Temp_circ_rad=" + Useful.chopAnyTrailingComma( rad ) + "\n";
					//	The Ellipsis GUI parameter is written behind a comment marker.
					returnMe += "# Ellipsis GUI parameter:" +
						"Temp_circ_filled=" + Useful.chopAnyTrailingComma( filled ) + "\n\n";
				}
				return returnMe;
			}

		}

		/**
		 * Base for every shape kept in thermalRegions. Its filled flag is written out as each
		 * shape's filled list item.
		 */
		abstract class Region
		{

			boolean filled;

			abstract void draw( Graphics g );

			abstract void updateControls();

			protected abstract Color getColour();

			abstract String getShapeDescription();

			abstract String getName();

			Material getMaterial()
			{
				// By default no material is set, so callers get null unless a subclass overrides
				// this.
				return null;
			}

			abstract void showControls();
		}

    }
}
