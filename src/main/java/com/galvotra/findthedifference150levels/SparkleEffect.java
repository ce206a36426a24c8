/*
 * Simulates a burst of 200 particles from one origin and keeps their x,y pairs in a direct,
 * native-order float buffer, which it rebuilds after every step. The constructor gives each
 * particle a random velocity and moves it 0.2 s along that path. advance then changes the vertical
 * velocity and moves every particle until the time budget is used up. The color and shade buffers
 * never change.
 */
package com.galvotra.findthedifference150levels;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class SparkleEffect {
	public FloatBuffer vertexBuffer, colorBuffer, shadeBuffer;
	private float[] baseX = new float[200];
	private float[] baseY = new float[200];
	private float[] velX = new float[200];
	private float[] velY = new float[200];
	/**
	 * Milliseconds left. Starting at 2500 makes getElapsedTime report 500 at creation and 3000
	 * once the budget is gone.
	 */
	private float timeLeft = 3000f - 500f;
	private float[] vertices;
	public int originX, originY;
	
	public SparkleEffect(int screenWidth, int sparkleX, int sparkleY) {
		this.originX = sparkleX;
		this.originY = sparkleY;
		vertices = new float[400];
		
		double theta, velocity;
		Random rand = new Random();
		
		for (int j = 0; j < 200; j++) {
			theta = rand.nextDouble()*360;
			velocity = rand.nextDouble()*40;
			
			velX[j] = (float) (velocity*Math.sin(theta));
			// The vertical speed is shifted by -35 to -16, which pushes the burst toward negative
			// y.
			velY[j] = (float) ((velocity+10)*Math.cos(theta))-35+rand.nextInt(20);
			
			baseX[j] = originX;
			baseY[j] = originY;
			
			vertices[2*j] =		baseX[j]+=(velX[j]*.2f);
			vertices[2*j+1] =	baseY[j]+=(velY[j]*.2f);
		}
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        
        ByteBuffer colorBuf = ByteBuffer.allocateDirect(4 * 4);
        colorBuf.order(ByteOrder.nativeOrder());
        colorBuffer = colorBuf.asFloatBuffer();
        colorBuffer.put(new float[] { 1f, 1f, 1f, 1f });
        colorBuffer.position(0);
        
        ByteBuffer byteShade = ByteBuffer.allocateDirect(8*4);
        byteShade.order(ByteOrder.nativeOrder());
        shadeBuffer = byteShade.asFloatBuffer();
        shadeBuffer.put(new float[] {.25f, .25f, .25f, .5f, .5f, .5f, .5f, .25f});
        shadeBuffer.position(0);
	}
	
	
	
	public float getElapsedTime() {
		return 3000f-timeLeft;
	}
	
	public boolean advance(float dt) {
		timeLeft -= dt;
		// Returns true only when timeLeft drops below zero, and that call does not move any
		// particle.
		if (timeLeft < 0) {
			return true;
		}
		float dtSeconds = dt/1000f;
		for (int i = 0; i < 200; i++) {
			// dt is in milliseconds. With dt 16, dtSeconds is 0.016, so velY gains 0.64 and then a
			// drag of 0.24 pulls it toward zero: a positive velY rises 0.4 in all and a negative
			// one rises 0.88.
			velY[i] += dtSeconds*40;
			
			if(Math.abs(velY[i])>0) {
				if(velY[i]>0) {
					velY[i]-=dtSeconds*15;
				} else {
					velY[i]+=dtSeconds*15;
				}
			}
			
			vertices[2*i] =		baseX[i]+=(velX[i]*dtSeconds);
			vertices[2*i+1] =	baseY[i]+=(velY[i]*dtSeconds);
		}
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
		return false;
	}
}
