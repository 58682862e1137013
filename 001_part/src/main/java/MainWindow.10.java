import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainWindow extends JFrame
{
	ArrayList materials=new ArrayList();
	Files files;
	ScalingUI scaling;	
	/**
	 * Defaults to NoScaling. Reading and writing both pass elus.sLength() to the scaling, so
	 * changing this between a load and a save changes the written coordinates.
	 */
	EllipsisUnitScaler elus=new NoScaling();
	class BackgroundImagePanel extends JPanel
	{
		abstract class Region
		{
		    boolean filled;
		    abstract void draw(Graphics g);
		    abstract void updateControls();
		    protected abstract Color getColour();
		    abstract String getShapeDescription();
		    abstract String getName();
		    /**
		     * Plain regions have no material. The material subclasses override this to return the
		     * material they were built with.
		     */
		    Material getMaterial(){return null;}
		    abstract void showControls();
		}
		class MaterialRectangle extends MyRectangle
		{
			Material rectangleMaterial;
			MaterialRectangle(double x1,double z1,double x2,double z2,boolean isFilled,Material theMaterial)
			{
			   super(x1,z1,x2,z2,isFilled);
			   rectangleMaterial=theMaterial;	
			}
			Material getMaterial(){return rectangleMaterial;}
			/**
			 * The colour is read from the material's window on each call, so changing the
			 * material's colour button recolours every region using that material.
			 */
			protected Color getColour()
			{
				return rectangleMaterial.materialRheologyWindow.materialColourButton.getBackground();
			}		
			/**
			 * The name is read from the material's name box on each call rather than being stored.
			 */
			String getName(){return rectangleMaterial.materialRheologyWindow.materialNameTextBox.getText();}			
		}
		class MaterialTriangle extends Triangle
		{
			Material triangleMaterial;
			MaterialTriangle(double x1,double z1,double x2,double z2,double x3,double z3,boolean isFilled,Material theMaterial)
			{
			   super(x1,z1,x2,z2,x3,z3,isFilled);
			   triangleMaterial=theMaterial;	
			}
			Material getMaterial(){return triangleMaterial;}
			protected Color getColour()
			{
				return triangleMaterial.materialRheologyWindow.materialColourButton.getBackground();
			}		
			String getName(){return triangleMaterial.materialRheologyWindow.materialNameTextBox.getText();}			
		}
		class MaterialCircle extends Circle
		{
			Material circleMaterial;
			MaterialCircle(double x,double z,double radius,boolean isFilled,Material theMaterial)
			{
			   super(x,z,radius,isFilled);
			   circleMaterial=theMaterial;	
			}
			Material getMaterial(){return circleMaterial;}
			protected Color getColour()
			{
				return circleMaterial.materialRheologyWindow.materialColourButton.getBackground();
			}		
			String getName(){return circleMaterial.materialRheologyWindow.materialNameTextBox.getText();}			
		}
		class MaterialRegionContainer
		{
		    private LinkedList materialRegions=new LinkedList();
			private int selectedMaterialRegionIndex=-1;
		    void parseAndRemoveMaterialRegions()
		    {			 
			    // Replacing the list discards every region parsed earlier. The selection is reset
			    // to -1 because old indices would point into the discarded list.
			    materialRegions=new LinkedList();
			    selectedMaterialRegionIndex=-1;		    
			    // Rectangles, triangles, then circles: this is also the order getFileSettings
			    // writes them. The list index of each region follows this order.
			    parseAndRemoveRectangles();
			    parseAndRemoveTriangles();
			    parseAndRemoveCircles();	    
		        updateMaterialRegionList();
			}
		    void parseAndRemoveTriangles()
		    {
			    final String parameterPrefix="Material_trgl";
			    // Any one of these keys is enough to treat the block as present. If the count key
			    // itself is missing, parseInteger throws ParameterNotFoundException and the whole
			    // block goes to linesWithErrors.
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x2")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z2"))
			    {
				   // Captured before any parseAndRemove call, so the error text holds the block as
				   // it stood in the file.
				   String triangleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        // If a later triangle fails, the triangles already added before it stay in
			        // materialRegions.
			        int numberOfTriangles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyTriangles(parameterPrefix,numberOfTriangles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=triangleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of triangle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+triangleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=triangleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyTriangles(String parameterPrefix,int numberOfTriangles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String x1s=files.parseAndRemoveList(parameterPrefix+"_x1");
			   final String x2s=files.parseAndRemoveList(parameterPrefix+"_x2");
			   final String x3s=files.parseAndRemoveList(parameterPrefix+"_x3");
			   final String z1s=files.parseAndRemoveList(parameterPrefix+"_z1");
			   final String z2s=files.parseAndRemoveList(parameterPrefix+"_z2");
			   final String z3s=files.parseAndRemoveList(parameterPrefix+"_z3");
			   String filledBooleans;
			   try
			   { 
			     filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			     // With no _filled list, triangles default to unfilled. Rectangles default to
			     // filled.
			     filledBooleans=files.makeListOfStrings("unfilled",numberOfTriangles);			      
			   }				     
               // Positions run from 1 to the count, so the nth-item helpers are passed 1-based
               // positions.
               for (i=1;i<=numberOfTriangles;i+=1)
			   {
				try
			    {
		     	  // Coordinates are converted from file units with scaling.fromFile.
		     	  // getTriangleFileSettings converts them back with scaling.toFile using the same
		     	  // elus.sLength().
		     	  materialRegions.add(new MaterialTriangle(scaling.fromFile(Statics.nthReal(x1s,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(z1s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(x2s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z2s,i),elus.sLength()),
                                      				   		     scaling.fromFile(Statics.nthReal(x3s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z3s,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveTriangles always strips the last line of
				  // linesWithErrors before appending the whole triangle block. This placeholder
				  // gives that strip a line to remove when a per-item parse fails inside the loop.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  								
		    }   
		    void parseAndRemoveRectangles()
		    {
			    final String parameterPrefix="Material_rect";
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x2")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z2"))
			    {
				   String rectangleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        int numberOfRectangles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyRectangles(parameterPrefix,numberOfRectangles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=rectangleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of rectangle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+rectangleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=rectangleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyRectangles(String parameterPrefix,int numberOfRectangles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String x1s=files.parseAndRemoveList(parameterPrefix+"_x1");
			   final String x2s=files.parseAndRemoveList(parameterPrefix+"_x2");
			   final String z1s=files.parseAndRemoveList(parameterPrefix+"_z1");
			   final String z2s=files.parseAndRemoveList(parameterPrefix+"_z2");
			   String filledBooleans;
			   try
			   { 
			      filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			      // Rectangles default to filled when no _filled list is given. Triangles and
			      // circles default to unfilled.
			      filledBooleans=files.makeListOfStrings("filled",numberOfRectangles);			      
			   }				     
			
               for (i=1;i<=numberOfRectangles;i+=1)
			   {
				try
			    {
		     	  materialRegions.add(new MaterialRectangle(scaling.fromFile(Statics.nthReal(x1s,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(z1s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(x2s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z2s,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveRectangles strips this line and replaces it
				  // with the full rectangle block. Each syntax error rethrown from the loop must
				  // add exactly one line here.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  				   
		    }   
		    void parseAndRemoveCircles()
		    {
			    final String parameterPrefix="Material_circ";
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"rad"))
			    {
				   String circleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        int numberOfCircles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyCircles(parameterPrefix,numberOfCircles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=circleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of circle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+circleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=circleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyCircles(String parameterPrefix,int numberOfCircles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String xs=files.parseAndRemoveList(parameterPrefix+"_x");
			   final String zs=files.parseAndRemoveList(parameterPrefix+"_z");
			   final String radii=files.parseAndRemoveList(parameterPrefix+"_rad");
			   String filledBooleans;
			   try
			   { 
			     filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			     // Circles default to unfilled when no _filled list is given.
			     filledBooleans=files.makeListOfStrings("unfilled",numberOfCircles);			      
			   }				     
			
               for (i=1;i<=numberOfCircles;i+=1)
			   {
				try
			    {
		     	  materialRegions.add(new MaterialCircle(scaling.fromFile(Statics.nthReal(xs,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(zs,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(radii,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveCircles strips this line and replaces it with
				  // the full circle block.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  				   				   	
		    }   
		    /**
		     * Material numbers are 0-based indices into materials; for example, 0 selects the
		     * first material. A negative or too-large number throws
		     * ParameterIncompatibilityException, so this never returns null.
		     */
		    Material materialWithThisNumber(int materialNumber)
		       throws ParameterIncompatibilityException
		    {
		       if (materialNumber<materials.size()&&materialNumber>=0)
		       {
			     return (Material)materials.get(materialNumber);
		       }
			   throw new ParameterIncompatibilityException();		   
		    }
			/**
			 * Writes rectangles, triangles, then circles, the same order
			 * parseAndRemoveMaterialRegions reads them back.
			 */
			String getFileSettings()
			{
				String result="\n# MATERIAL REGIONS\n\n";
				result+=getRectangleFileSettings();
				result+=getTriangleFileSettings();
				result+=getCircleFileSettings();
				return result;
			}
	        private String getTriangleFileSettings()
	        {
		       String result="# Material Triangles\n\n";
		       // With no triangles, only the section header is written and the Material_trgl keys
		       // are left out entirely.
		       if (numberOfTriangles()!=0)
	    	   {
		         result+="Material_trgl"+"="+numberOfTriangles()+"\n\n";
		         String x1="";
		         String x2="";
		         String x3="";
		         String z1="";
		         String z2="";
		         String z3="";
		         String filled="";
		         String materialSettings="";
		         Iterator currentRegion=materialRegions.iterator();
			     while (currentRegion.hasNext())
			     {
				   // Every element of materialRegions must be a Region, or this cast throws
				   // ClassCastException.
				   Object theRegion=(Region)currentRegion.next();
				   if (theRegion instanceof MaterialTriangle)
				   {
					  MaterialTriangle materialTriangle=(MaterialTriangle)theRegion;
					  // Each region appends its value plus a comma to every list, so all lists
					  // keep the same length and order. For example, two triangles give x1 as
					  // "1.0,2.0," before the trailing comma is chopped.
					  materialSettings+=materialTriangle.triangleMaterial.numberOfThisMaterial()+",";
					  x1+=scaling.toFile(materialTriangle.x1,elus.sLength())+",";
					  x2+=scaling.toFile(materialTriangle.x2,elus.sLength())+",";
					  x3+=scaling.toFile(materialTriangle.x3,elus.sLength())+",";
					  z1+=scaling.toFile(materialTriangle.z1,elus.sLength())+",";
					  z2+=scaling.toFile(materialTriangle.z2,elus.sLength())+",";
					  z3+=scaling.toFile(materialTriangle.z3,elus.sLength())+",";
					  filled+=Statics.boolean2filledOrUnfilled(materialTriangle.filled)+",";
				   }
			     }
		         result+="Material_trgl_property="+Useful.chopAnyTrailingComma(materialSettings)+"\n";
		         result+="Material_trgl_x1="+Useful.chopAnyTrailingComma(x1)+"\n";
		         result+="Material_trgl_x2="+Useful.chopAnyTrailingComma(x2)+"\n";
		         result+="Material_trgl_x3="+Useful.chopAnyTrailingComma(x3)+"\n";
		         result+="Material_trgl_z1="+Useful.chopAnyTrailingComma(z1)+"\n";
		         result+="Material_trgl_z2="+Useful.chopAnyTrailingComma(z2)+"\n";
		         result+="Material_trgl_z3="+Useful.chopAnyTrailingComma(z3)+"\n";
				 // The filled list is written after a "#" comment marker. On reading, it is
				 // fetched with parseAndRemoveEllipsisGUIList rather than parseAndRemoveList.
				 result+="# Ellipsis GUI parameter:"+"Material_trgl_filled="+Useful.chopAnyTrailingComma(filled)+"\n\n";
	    	   }
		       return result;
	        }
		}
	}
}
